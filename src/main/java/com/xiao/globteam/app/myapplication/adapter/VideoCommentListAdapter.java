/*
 * Displays at most three comments of a video. Each shows the commenter's name in bold, followed by
 * the reply text, or by a grey deleted-comment note when onUse is "0". The list arrives through
 * refresh, not the constructor; until then getItemCount returns 0, so no row is bound. Row clicks
 * go to an OnItemClickListener, and this adapter is itself one: its onItemClick reads the parent
 * index from the view tag and reports it to the OnItemViewPositionClick listener. Long clicks
 * reach the OnItemViewLangClick listener, whether they come from this adapter's own rows or are
 * forwarded from a nested VideoCommentPositionListAdapter.
 */
package com.xiao.globteam.app.myapplication.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.info.CommentListInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;

import java.util.List;

public class VideoCommentListAdapter extends RecyclerView.Adapter implements OnItemClickListener,VideoCommentPositionListAdapter.OnItemViewLangClick {

    private Context context;
    private List<CommentListInfo.ResponseInfoBean> list;
    private String parentPosition;
    private String id;

    /**
     * parentPosition is the parent row index as a string. It is stored as the item view's tag and parsed
     * back to an int in onItemClick.
     */
    public VideoCommentListAdapter(Context context,String parentPosition,String id) {
        this.context = context;
        this.parentPosition=parentPosition;
        this.id=id;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_commentlist, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder=(ViewHolder)holder;
        // The tag is set only for a non-empty parentPosition. onItemClick parses it with
        // Integer.valueOf, so it must hold an integer string.
        if(!TextUtils.isEmpty(parentPosition)){
            viewHolder.itemView.setTag(parentPosition);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(mOnItemViewLongClick!=null){
                    mOnItemViewLongClick.onLongClick(v,position);
                }
                // Returning true consumes the long press, so a plain click is not also delivered
                // for the same touch.
                return  true;
            }
        });
        if(!TextUtils.isEmpty(list.get(position).replyContent)){
            // htmlText escapes user text so characters such as < or & show literally instead of
            // being parsed by Html.fromHtml; only the strong tags act as real markup.
            String content = "<strong>"+htmlText(list.get(position).uNm)+"</strong>  "+htmlText(list.get(position).replyContent);
            viewHolder.tvContent.setText(Html.fromHtml(content));
        }

        WebSettings webSettings = viewHolder.webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSupportZoom(true);
        // Text is drawn at 88 percent of its normal size, and the zero-alpha background lets the
        // row's own background show through the WebView.
        webSettings.setTextZoom(88);
        viewHolder.webView.getBackground().setAlpha(0);
        // Any onUse other than "0", including null or empty, takes the normal branch; the delete
        // label is hidden either way.
        if(!TextUtils.isEmpty(list.get(position).onUse)&&list.get(position).onUse.equals("0")){
            viewHolder.tvCommentDelete.setVisibility(View.GONE);
            String content = "<strong>"+htmlText(list.get(position).uNm)+"</strong>  <font size=\"10\" color=\"#8d9199\">"+context.getResources().getString(R.string.comment_of_delete)+"</font>";

            viewHolder.tvContent.setText(Html.fromHtml(content));
        }else{
            String content = "<strong>"+htmlText(list.get(position).uNm)+"</strong>  "+htmlText(list.get(position).replyContent);
            viewHolder.tvContent.setText(Html.fromHtml(content));
            viewHolder.tvCommentDelete.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        // Caps the visible rows: 5 comments give 3, 2 comments give 2, and a null list gives 0.
        if(list!=null&&list.size()>3){
            return  3;
        }
        return list == null ? 0 : list.size();
    }

    /**
     * String.valueOf turns a null field into the text "null" before escaping, so a missing name
     * shows as that word rather than throwing.
     */
    private static String htmlText(String s) {
        return TextUtils.htmlEncode(String.valueOf(s));
    }
    class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tvContent;
        private RecyclerView recyclerView;
        private TextView tvCommentDelete;
        private WebView webView;
        public ViewHolder(View view) {
            super(view);
            tvContent=view.findViewById(R.id.tv_user_name);
            recyclerView=view.findViewById(R.id.recycleview);
            tvCommentDelete=view.findViewById(R.id.tv_commentDelete);
            webView=view.findViewById(R.id.webview);
        }
    }
    private OnItemClickListener mOnItemClickListener;
    @Override
    public void onItemClick(View view, int position) {
        if(mOnItemViewPositionClick!=null){
            // The second argument is always -1 here. The first is the tag set in onBindViewHolder,
            // so for a row bound with an empty parentPosition, getTag() returns null.
            mOnItemViewPositionClick.onRefush(Integer.valueOf(view.getTag().toString()),-1);
        }

    }

    /**
     * Relays a long click from a nested reply list, keeping that list's position unchanged.
     */
    @Override
    public void onLongClick(View view, int position) {
        if(mOnItemViewLongClick!=null){
            mOnItemViewLongClick.onLongClick(view,position);
        }

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
    public void refresh(List<CommentListInfo.ResponseInfoBean> list){
        this.list=list;
        notifyDataSetChanged();
    }

    public void refresh(List<CommentListInfo.ResponseInfoBean> list,int position){
        this.list=list;
        // The second argument is a count, not an end index: position 1 with a five-element list
        // marks items 1 through 5 as changed.
        notifyItemRangeChanged(position,list.size());

    }
    private OnItemViewOnRefush mOnItemReush;
    public void setmOnItemReush(OnItemViewOnRefush onItemReush) {
        this.mOnItemReush = onItemReush;
    }
    public interface OnItemViewOnRefush {
        void onRefush(boolean isRefush);
    }

    private VideoCommentPositionListAdapter videoCommentListAdapter;
    private OnItemViewPositionClick mOnItemViewPositionClick;
    public interface OnItemViewPositionClick {
        void onRefush(int pos,int position);

    }

    /**
     * Overloads the setter above by parameter type, so passing a null literal, or an argument
     * whose static type implements both interfaces, does not compile without a cast.
     */
    public void setmOnItemReush(OnItemViewPositionClick onItemViewPositionClick) {
        this.mOnItemViewPositionClick = onItemViewPositionClick;
    }

    private OnItemViewLangClick mOnItemViewLongClick;
    public interface OnItemViewLangClick {
        void onLongClick(View view,int position);

    }

    public void setmOnItemLongClick(OnItemViewLangClick mOnItemViewLongClick) {
        this.mOnItemViewLongClick = mOnItemViewLongClick;
    }

}

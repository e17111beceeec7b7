/*
 * Shows up to three replies to one comment, rendering each in a WebView so that a reply aimed at
 * another user carries a red @name link. MyWebViewClient intercepts taps on that link and opens
 * UserDetailsActivity with an id cut from the link URL. When more than three replies exist, the
 * third row offers a "view replies" entry that opens AllCommentActivity with id and replayId. Data
 * comes only through refresh; with no list, getItemCount returns 0, and long clicks on rows reach
 * the OnItemViewLangClick listener.
 */
package com.xiao.globteam.app.myapplication.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.activity.AllCommentActivity;
import com.xiao.globteam.app.myapplication.activity.UserDetailsActivity;
import com.xiao.globteam.app.myapplication.info.CommentListInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.XRecyclerUtil;

import java.util.List;

public class VideoCommentPositionListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<CommentListInfo.ResponseInfoBean> list;
    private String parentPosition;
    private String id;
    /**
     * Passed along with id to AllCommentActivity when the full reply list is opened.
     */
    private String replayId;

    public VideoCommentPositionListAdapter(Context context, String parentPosition,String id,String replayId) {
        this.context = context;
        this.parentPosition=parentPosition;
        this.id=id;
        this.replayId=replayId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_commentlist, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder=(ViewHolder)holder;
        // parentPosition is the same for every row of this adapter, so every tagged row carries
        // the same value.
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
                return  true;
            }
        });
        if(!TextUtils.isEmpty(list.get(position).replyContent)){
            String content = "<strong>"+htmlText(list.get(position).uNm)+"</strong>  "+htmlText(list.get(position).replyContent);
            viewHolder.tvContent.setText(Html.fromHtml(content));
        }
        XRecyclerUtil.initRecyclerViewLinearNor(context,viewHolder.recyclerView,1);
        // A fresh client on each bind routes link taps in this row's WebView to
        // shouldOverrideUrlLoading instead of default navigation.
        viewHolder.webView.setWebViewClient(new MyWebViewClient());
        WebSettings webSettings = viewHolder.webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSupportZoom(true);

        webSettings.setTextZoom(88);
        // The zero-alpha background lets the row show through the WebView, and text is drawn at 88
        // percent of its normal size.
        viewHolder.webView.getBackground().setAlpha(0);
        // A deleted reply writes the grey note to both the TextView and the WebView; the other
        // branch hides the delete label.
        if(!TextUtils.isEmpty(list.get(position).onUse)&&list.get(position).onUse.equals("0")){
            String content = "<strong>"+htmlText(list.get(position).uNm)+"</strong>  <font size=\"10\" color=\"#8d9199\">"+context.getResources().getString(R.string.comment_of_delete)+"</font>";
            viewHolder.tvContent.setText(Html.fromHtml(content));
            // Content is loaded against the asset base URL, so a relative link href resolves to a
            // URL starting with that base; the link handlers below cut the user id out of such a
            // URL.
            viewHolder.webView.loadDataWithBaseURL("file:///android_asset/", content, "text/html", "utf-8",null);
        }else{
            viewHolder.tvCommentDelete.setVisibility(View.GONE);
            // A non-empty replyToUnm selects the mention layout: the replied-to user's id goes
            // into the link href, the name appears in red after @, and the style rule removes link
            // underlines. Otherwise only the name and reply text are shown.
            if(!TextUtils.isEmpty(list.get(position).replyToUnm)){
                String content = "<style type=\"text/css\">a {text-decoration: none}</style><strong>"+htmlText(list.get(position).uNm)+"</strong><a href="+htmlText(list.get(position).replyToUid) +"\\\" target=\\\"_blank\\\"><span style=\\\"color:#E53333;\\\"> @"+htmlText(list.get(position).replyToUnm) +"  </span></a>"+htmlText(list.get(position).replyContent);
                viewHolder.webView.loadDataWithBaseURL("file:///android_asset/", content, "text/html", "utf-8",null);

            }else{
                String content = "<strong>"+htmlText(list.get(position).uNm)+"</strong>  "+htmlText(list.get(position).replyContent);
                viewHolder.webView.loadDataWithBaseURL("file:///android_asset/", content, "text/html", "utf-8",null);
            }
        }
        // Index 2 is the last visible row. With 7 replies the label shows the dashes, the
        // View_replies text and "(4)", the count of hidden replies. The else branch hides the
        // label again on recycled rows.
        if(position==2&&list.size()>3){
            viewHolder.tvMore.setVisibility(View.VISIBLE);
            viewHolder.tvMore.setText("--------"+context.getResources().getString(R.string.View_replies)+"("+(list.size()-3)+")");
            viewHolder.tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AllCommentActivity.startIntent(context,id,replayId);
                }
            });
        }else{
            viewHolder.tvMore.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        // This is the same three-row cap as the parent list, which is why the more label counts
        // list.size() minus 3.
        if(list!=null&&list.size()>3){
            return  3;
        }
        return list == null ? 0 : list.size();
    }

    /**
     * Null fields become the text "null", and escaping keeps user text from adding markup to the
     * WebView page.
     */
    private static String htmlText(String s) {
        return TextUtils.htmlEncode(String.valueOf(s));
    }
    class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tvContent;
        private RecyclerView recyclerView;
        private TextView tvCommentDelete,tvMore;
        private WebView webView;
        public ViewHolder(View view) {
            super(view);
            tvContent=view.findViewById(R.id.tv_user_name);
            recyclerView=view.findViewById(R.id.recycleview);
            tvCommentDelete=view.findViewById(R.id.tv_commentDelete);
            webView=view.findViewById(R.id.webview);
            tvMore=view.findViewById(R.id.tv_more);
        }
    }
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
    public void refresh(List<CommentListInfo.ResponseInfoBean> list){
        this.list=list;
        notifyDataSetChanged();
    }

    public void refresh(List<CommentListInfo.ResponseInfoBean> list,int position){
        this.list=list;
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


    // Links in the reply HTML carry the replied-to user id; open that user's details instead of navigating
    private  class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A non-empty URL never navigates. Every "/%22" is removed, the first 22 characters
            // are dropped, and the rest is used as the user id; for example, a 30-character result
            // passes its last 8 characters. A result shorter than 22 characters makes substring
            // throw.
            if(!TextUtils.isEmpty(url)){
                String urls=url.replace("/%22", "");
                UserDetailsActivity.startIntent(context,urls.substring(22,urls.length()),"");
            }else{
                view.loadUrl(url);
            }
            // Returning true tells the WebView that the app handled the URL, so the current page
            // stays loaded.
            return  true;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Request-based calls on Lollipop and later use the same id extraction; an empty URL,
            // or an older version, falls back to the WebViewClient default.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                if(!TextUtils.isEmpty(request.getUrl().toString())){
                    String urls=request.getUrl().toString().replace("/%22", "");
                    UserDetailsActivity.startIntent(context,urls.substring(22,urls.length()),"");
                    return  true;
                }else{
                    return super.shouldOverrideUrlLoading(view, request);
                }

            }
            return super.shouldOverrideUrlLoading(view, request);
        }
    }
}

/*
 * Shows up to three replies under one comment in a RecyclerView. The owner passes the comment's
 * data to the constructor and supplies rows through refresh. Each bind builds an HTML line of the
 * form bold name, optional @target, reply text, loads the avatar and shows a relative time. It
 * also wires avatar, click and long-click handlers. On the third row, when the reply total passed
 * in exceeds three, a "view replies" link opens AllCommentActivity with the parent comment's ids
 * and bean. Link spans in the reply text are swapped for span copies that draw without underline.
 */
package com.xiao.globteam.app.myapplication.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.activity.AllCommentActivity;
import com.xiao.globteam.app.myapplication.activity.UserDetailsActivity;
import com.xiao.globteam.app.myapplication.info.CommentListInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.ClickMovementMethod;
import com.xiao.globteam.app.myapplication.utils.GlideUtil;
import com.xiao.globteam.app.myapplication.utils.TimeUtil;
import com.xiao.globteam.app.myapplication.utils.XRecyclerUtil;

import java.util.Date;
import java.util.List;

public class VideoPopupCommentPositionListAdapter extends RecyclerView.Adapter {
    private Context context;
    private VideoPopupCommentPositionListAdapter videoPopupCommentListAdapter;
    private List<CommentListInfo.ResponseInfoBean> list;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Stored as-is and put on every row's itemView tag when non-empty, so click handlers can read
     * which parent comment the row belongs to.
     */
    private String parentPosition;
    private OnItemViewOnRefush mOnItemReush;
    private OnItemViewPositionClick mOnItemViewPositionClick;
    private OnItemViewLangClick mOnItemViewLongClick;
    private String id;
    private String replayId;
    /**
     * Total reply count supplied by the caller, not the list size. It drives the "view replies"
     * link even though getItemCount never exceeds three.
     */
    private int size;
    /**
     * Parent comment bean passed whole as the "response" extra when opening AllCommentActivity.
     */
    private CommentListInfo.ResponseInfoBean responseInfoBean;
    public VideoPopupCommentPositionListAdapter(Context context, String position, String id, String replayId, int size, CommentListInfo.ResponseInfoBean responseInfo) {
        this.context=context;
        this.parentPosition=position;
        this.id=id;
        this.replayId=replayId;
        this.size=size;
        this.responseInfoBean=responseInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ins_commentlist, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        if(!TextUtils.isEmpty(this.parentPosition)) {
            viewHolder.itemView.setTag(this.parentPosition);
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
                if (mOnItemViewLongClick != null) {
                    mOnItemViewLongClick.onLongClick(v,position);
                }

                return true;
            }
        });
        // Sets the plain "name  reply" text first. Later branches overwrite it for deleted
        // comments or when a reply target is present.
        if(!TextUtils.isEmpty(list.get(position).replyContent)) {
            // The user name is HTML-escaped so its characters show literally, while replyContent
            // is parsed as HTML by Html.fromHtml.
            String content="<strong>"+htmlText(list.get(position).uNm) +"</strong>"+"  "+ list.get(position).replyContent;
            viewHolder.tvContent.setText(Html.fromHtml(content));
        }
        GlideUtil.glideImgRound(context, list.get(position).uIcon, viewHolder.ivAvatr);
        if (!TextUtils.isEmpty(list.get(position).createTime)) {
            // createTime is read as epoch milliseconds. A non-numeric value makes Long.valueOf
            // throw NumberFormatException.
            Date dateTime = new Date(Long.valueOf(list.get(position).createTime));
            String dateString = TimeUtil.getTimeFormatText(dateTime, context);
            viewHolder.tvTime.setText(dateString);
        }

        viewHolder.ivAvatr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDetailsActivity.startIntent(context, list.get(position).uId, "");
            }
        });
        // Runs on every bind, setting up the row's nested RecyclerView each time a holder is
        // reused.
        XRecyclerUtil.initRecyclerViewLinearNor(context, viewHolder.recyclerView, 1);
        // onUse equal to "0" marks a deleted reply: the reply text is replaced with the grey
        // localized "comment deleted" string after the name. The delete marker view is hidden in
        // both branches.
        if (!TextUtils.isEmpty(list.get(position).onUse)&&list.get(position).onUse.equals("0")){
            viewHolder.tvCommentDelete.setVisibility(View.GONE);
            String content="<strong>"+htmlText(list.get(position).uNm) +"</strong>"+"  <font size=\"10\" color=\"#8d9199\">"+context.getResources().getString(R.string.comment_of_delete)+"</font>";
            viewHolder.tvContent.setText(Html.fromHtml(content));
        }else {
            viewHolder.tvCommentDelete.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(list.get(position).replyToUnm)) {
                // Row 0 shows only the raw reply content. Later rows prefix the escaped name and a
                // blue "@target" before the content.
                String content=  position == 0 ? list.get(position).replyContent : "<strong>"+htmlText(list.get(position).uNm)+"</strong>"+"<font color = #3f51b5> @" + htmlText(list.get(position).replyToUnm)+"  </font>"+ list.get(position).replyContent;
                viewHolder.tvContent.setText(Html.fromHtml(content));
                // The touch listener is given the literal "2" and handles taps on links inside the
                // text. stripUnderlines must run after setText, because it edits the spans of the
                // text just set.
                viewHolder.tvContent.setOnTouchListener(ClickMovementMethod.getInstance(context,"2"));
                stripUnderlines(viewHolder.tvContent);
                // Appears only on the third visible row. Example: size 7 shows "--------View
                // replies(4)", since 7 minus the 3 shown is 4. Both ids must be non-empty.
                if (position == 2 && size>3 && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(replayId)) {
                    viewHolder.tvMore.setVisibility(View.VISIBLE);
                    viewHolder.tvMore.setText("--------"+context.getResources().getString(R.string.View_replies)+"("+(size-3)+")");
                    viewHolder.tvMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context,AllCommentActivity.class);
                            intent.putExtra("itemId",id);
                            intent.putExtra("replayId",replayId);
                            intent.putExtra("response",responseInfoBean);
                            ((Activity)context).startActivity(intent);
                        }
                    });
                } else {
                    viewHolder.tvMore.setVisibility(View.GONE);
                }
            }
           }

    }

    private static String htmlText(String text) {
        // String.valueOf turns a null name into the text "null" before escaping, so a missing name
        // displays as that word instead of throwing.
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    @Override
    public int getItemCount() {
        // Caps the visible rows at three whatever the list length. Further replies are reached
        // through the "view replies" link.
        if (this.list!=null&&this.list.size()>3){
            return 3;
        }
        return this.list == null ? 0 : this.list.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void refresh(List<CommentListInfo.ResponseInfoBean>list ){
        this.list =list;
        notifyDataSetChanged();

    }
    public void refresh(List<CommentListInfo.ResponseInfoBean> lists ,int position){
        this.list =lists;
        // Only notifies the range from position to position + lists.size(), so rows before
        // position keep their bound content.
        notifyItemRangeChanged(position,lists.size());

    }
    public void setmOnItemReush(OnItemViewOnRefush listener) {
        this.mOnItemReush = listener;
    }

    /**
     * Same name as the setter above but takes OnItemViewPositionClick, and Java picks the overload
     * by argument type. This one stores the position-click listener.
     */
    public void setmOnItemReush(OnItemViewPositionClick listener) {
        this.mOnItemViewPositionClick = listener;
    }

    public void setmOnItemLongClick(OnItemViewLangClick listener) {
        this.mOnItemViewLongClick = listener;
    }

    public interface OnItemViewOnRefush {
        void onRefush(boolean isRefush);
    }

    public interface OnItemViewPositionClick {
        void onRefush(int position,int id);
    }

    public interface OnItemViewLangClick {
        void onLongClick(View v, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvContent;
        private ImageView ivAvatr;
        private TextView tvTime;
        private RecyclerView recyclerView;
        private TextView tvCommentDelete;
        private WebView webView;
        private TextView tvMore;
        public ViewHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tv_user_name);
            ivAvatr = (ImageView) itemView.findViewById(R.id.iv_user_head);
            tvTime = (TextView) itemView.findViewById(R.id.tv_commentlist_time);
            recyclerView=(RecyclerView)itemView.findViewById(R.id.recycleview);
            tvCommentDelete=(TextView)itemView.findViewById(R.id.tv_commentDelete);
            webView=(WebView)itemView.findViewById(R.id.webview);
            tvMore=(TextView)itemView.findViewById(R.id.tv_more);
        }
    }

    @SuppressLint("ParcelCreator")
    public static class NoUnderLineSpan extends URLSpan{
        public NoUnderLineSpan(String url){
            super(url);
        }
        @Override
        public void updateDrawState(TextPaint tp){
            super.updateDrawState(tp);
            tp.setUnderlineText(false);
            tp.setColor(Color.parseColor("#00B2EE"));
        }
    }
    private  class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url)){
                String id=url.replace("/%22","");
                UserDetailsActivity.startIntent(context,id.substring(22,id.length()),"");
                return true;
            }
            view.loadUrl(url);
            return true;
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !TextUtils.isEmpty(request.getUrl().toString())) {
                String id=request.getUrl().toString().replace("/%22","");
                UserDetailsActivity.startIntent(context,id.substring(22,id.length()),"");
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);

        }

    }

    /**
     * 去掉超链接下划线
     */

    private void stripUnderlines(TextView textView) {
        if (textView == null ) {
            return;
        }
        // Only Spannable text can have its spans edited in place. Any other text type is left
        // untouched.
        if (textView.getText() instanceof Spannable) {
            Spannable s = (Spannable) textView.getText();
            URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
            for (URLSpan span : spans) {
                // The range is read before removal because getSpanStart and getSpanEnd return -1
                // once the span is detached.
                int start = s.getSpanStart(span);
                int end = s.getSpanEnd(span);
                s.removeSpan(span);
                span = new URLSpanNoUnderline(span.getURL());
                // The replacement keeps the original URL and range with flag 0. The text is set
                // again so the TextView redraws with the new spans.
                s.setSpan(span, start, end, 0);
            }
            textView.setText(s);
        }
    }
    /**
     * Keeps the default link colour from URLSpan and only turns the underline off.
     */
    private class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}

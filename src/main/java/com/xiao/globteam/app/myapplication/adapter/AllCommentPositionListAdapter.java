/*
 * Renders the child replies of one top-level comment, using the same row layout as
 * AllCommentListAdapter. It is built with the parent row's index as text and sets that as each
 * row's tag, so the click listener can map a tap back to its parent. The list must be supplied
 * through refresh before the count is read. Rows that answer another user show the bold escaped
 * name, a coloured "@name" and the raw content, and get a touch listener from ClickMovementMethod.
 * The nested MyWebViewClient turns link loads into UserDetailsActivity launches.
 */
package com.xiao.globteam.app.myapplication.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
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
import com.xiao.globteam.app.myapplication.activity.UserDetailsActivity;
import com.xiao.globteam.app.myapplication.info.CommentListInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.ClickMovementMethod;
import com.xiao.globteam.app.myapplication.utils.GlideUtil;
import com.xiao.globteam.app.myapplication.utils.TimeUtil;
import com.xiao.globteam.app.myapplication.utils.XRecyclerUtil;

import java.util.Date;
import java.util.List;

public class AllCommentPositionListAdapter extends RecyclerView.Adapter {

    private Context context;
    private OnItemClickListener mOnItemClickListener;
    private List<CommentListInfo.ResponseInfoBean> list;
    private OnItemViewLangClick mOnItemViewLongClick;
    private OnItemViewOnRefush mOnItemReush;
    private OnItemViewPositionClick mOnItemViewPositionClick;
    /**
     * When null or empty, no tag is set on the rows.
     */
    private String parentPosition;

    public AllCommentPositionListAdapter(Context context, String position) {
        this.context = context;
        this.parentPosition = position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ins_commentlist, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ViewHolder viewHolder = (ViewHolder) holder;

        // The tag is what AllCommentListAdapter.onItemClick parses to find the parent comment.
        if (!TextUtils.isEmpty(parentPosition)) {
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
            public boolean onLongClick(View view) {
                if (mOnItemViewLongClick != null) {
                    mOnItemViewLongClick.onLongClick(view, position);
                }
                // Returning true consumes the long press so no click follows it.
                return true;
            }
        });
        // Reused by the branches below; later branches overwrite what the first one set.
        String content = null;
        // When replyContent is empty, this leaves tvContent with whatever a recycled holder
        // showed, unless a later branch sets it.
        if (!TextUtils.isEmpty(list.get(position).replyContent)) {
            content = "<strong>" + htmlText(list.get(position).uNm) + "</strong>" + "  " + list.get(position).replyContent;
            viewHolder.tvContent.setText(Html.fromHtml(content));
        }
        GlideUtil.glideImgRound(context, list.get(position).uIcon, viewHolder.ivAvatr);
        if (!TextUtils.isEmpty(list.get(position).createTime)) {
            // createTime is parsed as epoch milliseconds; non-numeric text makes Long.valueOf
            // throw.
            viewHolder.tvTime.setText(TimeUtil.getTimeFormatText(new Date(Long.valueOf(list.get(position).createTime)), context));
        }
        viewHolder.ivAvatr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The followed argument is passed as an empty string for replies.
                UserDetailsActivity.startIntent(context, list.get(position).uId, "");
            }
        });
        // The nested list in the shared layout is set up here but given no adapter.
        XRecyclerUtil.initRecyclerViewLinearNor(context, viewHolder.recyclerView, 1);
        // An onUse of "0" replaces the reply with the escaped name and the grey comment_of_delete
        // text.
        if (!TextUtils.isEmpty(list.get(position).onUse) && list.get(position).onUse.equals("0")) {
            viewHolder.tvCommentDelete.setVisibility(View.GONE);
            content = "<strong>" + htmlText(list.get(position).uNm) + "</strong>" + "  " + "<font size=\"10\" color=\"#8d9199\">" +
                    context.getResources().getString(R.string.comment_of_delete) + "</font>";
            viewHolder.tvContent.setText(Html.fromHtml(content));
        } else {
            viewHolder.tvCommentDelete.setVisibility(View.GONE);
            // Without a replyToUnm, the text set from replyContent above stays as it is.
            if (!TextUtils.isEmpty(list.get(position).replyToUnm)) {
                // The first reply shows only its raw replyContent, with no name or "@" prefix.
                // Later replies get the full prefix.
                if (position == 0) {
                    content = list.get(position).replyContent;
                } else {
                    // Both names pass through htmlText, while replyContent stays raw markup. The
                    // font tag colours the "@name" part.
                    content = "<strong>" + htmlText(list.get(position).uNm) + "</strong>" + "<font color = #3f51b5> " + "@" + htmlText(list.get(position).replyToUnm) + "  " + "</font>" + list.get(position).replyContent;
                }
                viewHolder.tvContent.setText(Html.fromHtml(content));
                // The touch listener is set only in this branch, so a recycled holder used for
                // another branch keeps the listener it had before.
                viewHolder.tvContent.setOnTouchListener(ClickMovementMethod.getInstance(context, "2"));

            }
        }
    }


    @Override
    public int getItemCount() {
        // list is read without a null check, so refresh must run before the RecyclerView asks for
        // the count.
        return list.size();
    }

    private static String htmlText(String text) {
        // A null name becomes the text "null" before escaping.
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivAvatr;
        private TextView tvContent, tvCommentDelete, tvMore;
        private TextView tvTime;
        private RecyclerView recyclerView;
        private WebView webView;

        public ViewHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tv_user_name);
            ivAvatr = (ImageView) itemView.findViewById(R.id.iv_user_head);
            tvTime = (TextView) itemView.findViewById(R.id.tv_commentlist_time);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycleview);
            tvCommentDelete = (TextView) itemView.findViewById(R.id.tv_commentDelete);
            webView = (WebView) itemView.findViewById(R.id.webview);
            tvMore = (TextView) itemView.findViewById(R.id.tv_more);
        }
    }


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void refresh(List<CommentListInfo.ResponseInfoBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void refresh(List<CommentListInfo.ResponseInfoBean> list, int position) {
        this.list = list;
        notifyItemRangeChanged(position, list.size());
    }

    /**
     * Both overloads share this name; the parameter type decides which listener field is set.
     */
    public void setmOnItemReush(OnItemViewOnRefush mOnItemReush) {
        this.mOnItemReush = mOnItemReush;
    }

    /**
     * This overload stores the position-click listener, not the refresh listener.
     */
    public void setmOnItemReush(OnItemViewPositionClick mOnItemViewPositionClick) {
        this.mOnItemViewPositionClick = mOnItemViewPositionClick;
    }

    public void setmOnItemLongClick(OnItemViewLangClick mOnItemViewLongClick) {
        this.mOnItemViewLongClick = mOnItemViewLongClick;
    }


    public interface OnItemViewLangClick {
        void onLongClick(View view, int postion);
    }

    public interface OnItemViewPositionClick {
        void onRefush(int parentPosition, int currentPosition);
    }


    public interface OnItemViewOnRefush {
        void onRefush(boolean isUpAllCommentList);
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url)) {
                // Every "/%22" is removed before the id is cut out. A URL shorter than 22
                // characters makes substring throw StringIndexOutOfBoundsException.
                url = url.replace("/%22", "");
                // The user id follows a fixed 22-character prefix
                UserDetailsActivity.startIntent(context, url.substring(22, url.length()), "");
                // Returning true stops the WebView from loading the link itself.
                return true;
            }
            // Reached only for a null or empty url.
            view.loadUrl(url);
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // On API 21 and above with a non-empty URL, the link opens the user page instead of
            // loading.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !TextUtils.isEmpty(request.getUrl().toString())) {
                String url = request.getUrl().toString().replace("/%22", "");
                UserDetailsActivity.startIntent(context, url.substring(22, url.length()), "");
                return true;
            }
            // Other cases fall back to WebViewClient's default handling.
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

}

/*
 * Binds top-level comments into popup rows. Each row shows a bold author name followed by the
 * reply text, an avatar, a formatted time and a nested RecyclerView of replies. For each row that
 * has children, a new VideoPopupCommentPositionListAdapter is created with the row position as a
 * string, the video id, the reply id, the total reply count and the comment. This adapter
 * registers itself as that child adapter's click and long-click listener. A child click is
 * forwarded to the position listener as the integer in the clicked view's tag plus the child
 * position. Long clicks on rows or replies go to one long-click listener. Binding the
 * second-to-last row signals the refresh listener.
 */
package com.xiao.globteam.app.myapplication.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.activity.UserDetailsActivity;
import com.xiao.globteam.app.myapplication.info.CommentListInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.GlideUtil;
import com.xiao.globteam.app.myapplication.utils.TimeUtil;
import com.xiao.globteam.app.myapplication.utils.XRecyclerUtil;

import java.util.Date;
import java.util.List;

public class VideoPopupCommentListAdapter extends RecyclerView.Adapter implements OnItemClickListener, VideoPopupCommentPositionListAdapter.OnItemViewLangClick {

    /**
     * This stays null until refresh is called, and getItemCount reads its size, so a list must be
     * supplied before the RecyclerView asks for a count.
     */
    private List<CommentListInfo.ResponseInfoBean> list;
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    private OnItemViewOnRefush mOnItemReush;
    private OnItemViewPositionClick mOnItemViewPositionClick;
    private OnItemViewLangClick mOnItemViewLongClick;
    /**
     * Every bind of a row with children overwrites this field, so it holds only the most recently
     * bound row's child adapter.
     */
    private VideoPopupCommentPositionListAdapter replyListAdapter;
    /**
     * The video id given to the constructor and passed on to each child reply adapter.
     */
    private String id;

    public VideoPopupCommentListAdapter(Context context, String id) {
        this.context = context;
        this.id = id;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ins_commentlist, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        // With 10 comments, binding position 8 triggers the listener. With a single comment the
        // target is -1, so it never fires.
        if (position == getItemCount() - 2 && mOnItemReush != null) {
            mOnItemReush.onRefush(true);
        }
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemViewLongClick != null) {
                    mOnItemViewLongClick.onLongClick(v, position);
                }
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });
        if (list != null && !TextUtils.isEmpty(list.get(position).replyContent)) {
            // The name and reply text are HTML-escaped before the name is wrapped in strong tags,
            // so markup typed by users appears as plain text. String.valueOf turns a null name
            // into "null".
            String content = "<strong>" + TextUtils.htmlEncode(String.valueOf(list.get(position).uNm)) + "</strong>  " + TextUtils.htmlEncode(list.get(position).replyContent);
            viewHolder.tvContent.setText(Html.fromHtml(content));
        }
        GlideUtil.glideImgRound(context, list.get(position).uIcon, viewHolder.ivAvatr);
        if (!TextUtils.isEmpty(list.get(position).createTime)) {
            String timeText = TimeUtil.getTimeFormatText(new Date(Long.valueOf(list.get(position).createTime)), context);
            viewHolder.tvTime.setText(timeText);
        }
        viewHolder.ivAvatr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the commenter's profile with their uId and an empty second argument.
                UserDetailsActivity.startIntent(context, list.get(position).uId, "");
            }
        });
        // The nested list is set up again on every bind, because a recycled holder may come from
        // another comment.
        XRecyclerUtil.initRecyclerViewLinearNor(context, viewHolder.recyclerView, 1);
        if (list.get(position).children != null) {
            // totalChildrenSize is parsed as an int and throws on non-numeric text. An empty value
            // passes 0 instead.
            if (!TextUtils.isEmpty(list.get(position).totalChildrenSize)) {
                replyListAdapter = new VideoPopupCommentPositionListAdapter(context, position + "", id, list.get(position).replyId, Integer.valueOf(list.get(position).totalChildrenSize), list.get(position));
            } else {
                replyListAdapter = new VideoPopupCommentPositionListAdapter(context, position + "", id, list.get(position).replyId, 0, list.get(position));
            }
            viewHolder.recyclerView.setAdapter(replyListAdapter);
            viewHolder.recyclerView.setVisibility(View.VISIBLE);
            // The children are supplied after the adapter is attached. Listeners are then set to
            // this adapter so reply events pass through onItemClick and onLongClick below.
            replyListAdapter.refresh(list.get(position).children);
            replyListAdapter.setmOnItemLongClick(this);
            replyListAdapter.setOnItemClickListener(this);
        } else {
            viewHolder.recyclerView.setVisibility(View.GONE);
        }
        // When onUse is "0", the content set above is overwritten with the bold name and the
        // localized comment_of_delete text inside a font tag.
        if (!TextUtils.isEmpty(list.get(position).onUse) && list.get(position).onUse.equals("0")) {
            viewHolder.tvCommentDelete.setVisibility(View.GONE);
            String content = "<strong>" + TextUtils.htmlEncode(String.valueOf(list.get(position).uNm)) + "</strong>  " + "<font size=\"10\" color=\"" + "#8d9199" + "\">" + context.getResources().getString(R.string.comment_of_delete) + "</font>";
            viewHolder.tvContent.setText(Html.fromHtml(content));
        } else {
            viewHolder.tvCommentDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Long clicks from child reply adapters arrive here and are sent on to the same listener as
     * row long clicks.
     */
    @Override
    public void onLongClick(View v, int position) {
        if (mOnItemViewLongClick != null) {
            mOnItemViewLongClick.onLongClick(v, position);
        }
    }


    /**
     * Holds the views from item_ins_commentlist. The text at tv_user_name carries both the name
     * and the comment content.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvContent;
        private ImageView ivAvatr;
        private TextView tvTime;
        private WebView webView;
        private RecyclerView recyclerView;
        private TextView tvCommentDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_user_name);
            ivAvatr = itemView.findViewById(R.id.iv_user_head);
            tvTime = itemView.findViewById(R.id.tv_commentlist_time);
            recyclerView = itemView.findViewById(R.id.recycleview);
            tvCommentDelete = itemView.findViewById(R.id.tv_commentDelete);
            webView = itemView.findViewById(R.id.webview);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (mOnItemViewPositionClick != null) {
            mOnItemViewPositionClick.onRefush(Integer.valueOf(view.getTag().toString()), position);
        }
    }

    /**
     * The first argument is the integer from the clicked view's tag, and moudlePosition is the
     * reply's position in its child list.
     */
    public interface OnItemViewPositionClick {
        public void onRefush(int position, int moudlePosition);
    }

    public interface OnItemViewOnRefush {
        public void onRefush(boolean b);
    }

    /**
     * This listener receives true when the second-to-last row is bound.
     */
    public void setmOnItemReush(OnItemViewOnRefush mOnItemReush) {
        this.mOnItemReush = mOnItemReush;
    }

    public void setmOnItemPositionClick(OnItemViewPositionClick mOnItemViewPositionClick) {
        this.mOnItemViewPositionClick = mOnItemViewPositionClick;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void refresh(List<CommentListInfo.ResponseInfoBean> responseInfoList) {
        this.list = responseInfoList;
        notifyDataSetChanged();
    }

    /**
     * Marks size() rows starting at position as changed. For example, position 0 with 30 items
     * marks rows 0 to 29. Rows are not inserted or removed.
     */
    public void refresh(List<CommentListInfo.ResponseInfoBean> responseInfoList, int position) {
        this.list = responseInfoList;
        this.notifyItemRangeChanged(position, responseInfoList.size());
    }

    public interface OnItemViewLangClick {
        public void onLongClick(View v, int position);
    }

    public void setmOnItemLongClick(OnItemViewLangClick mOnItemViewLangClick) {
        this.mOnItemViewLongClick = mOnItemViewLangClick;
    }

    /**
     * Replaces each URLSpan in the text with one drawn without an underline, keeping the same
     * start and end. Text that is not Spannable is left alone. The span array is fetched before
     * the loop, so spans added inside it are not visited again.
     */
    private void stripUnderlines(TextView textView) {
        if (textView == null || !(textView.getText() instanceof Spannable)) {
            return;
        }
        Spannable s = (Spannable) textView.getText();

        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            s.setSpan(span, start, end, 0);
        }

        textView.setText(s);

    }

    /**
     * Keeps URLSpan's url and click handling, changing only how the link is drawn.
     */
    private class URLSpanNoUnderline extends URLSpan {

        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The base class sets the link colour and underline first, and the underline is then
            // turned off.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}

/*
 * Renders top-level comments, each with an avatar, an HTML line made of the escaped author name
 * and the raw reply markup, a relative time, and a nested RecyclerView of child replies driven by
 * AllCommentPositionListAdapter. Data arrives only through refresh, and the count stays 0 until
 * then. This adapter is itself the child adapter's click and long-click listener. Child long
 * clicks are forwarded unchanged. Child clicks are turned into (parentPosition, childPosition)
 * pairs by reading the parent index that the child stores as each row's tag. Binding the last row
 * fires OnItemViewOnRefush with true.
 */
package com.xiao.globteam.app.myapplication.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.info.CommentListInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.GlideUtil;
import com.xiao.globteam.app.myapplication.utils.TimeUtil;
import com.xiao.globteam.app.myapplication.utils.XRecyclerUtil;

import java.util.Date;
import java.util.List;

public class AllCommentListAdapter extends RecyclerView.Adapter implements OnItemClickListener, AllCommentPositionListAdapter.OnItemViewLangClick {

    private Context context;
    private List<CommentListInfo.ResponseInfoBean> list;
    /**
     * Holds only the most recently created child adapter; every bind of a row with children
     * replaces it.
     */
    private AllCommentPositionListAdapter replyListAdapter;
    private OnItemClickListener mOnItemClickListener;
    private OnItemViewLangClick mOnItemViewLongClick;
    private OnItemViewOnRefush mOnItemReush;
    private OnItemViewPositionClick mOnItemViewPositionClick;

    public AllCommentListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ins_commentlist, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        // This fires each time the last position is bound, including rebinds after refresh, so the
        // listener can be called more than once for the same list.
        if (position == getItemCount() - 1) {
            if (mOnItemReush != null) {
                mOnItemReush.onRefush(true);
            }
        }
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mOnItemViewLongClick != null) {
                    mOnItemViewLongClick.onLongClick(view, position);
                }
                // Returning true consumes the long press, so the click listener does not also fire
                // for it.
                return true;
            }
        });
        // Text, avatar, time and nested list are set only when replyContent is non-empty.
        // Otherwise a recycled holder keeps whatever the previous row showed.
        if (list != null && list.get(position) != null && !TextUtils.isEmpty(list.get(position).replyContent)) {
            // Only the author name is escaped; replyContent is inserted as-is, so its markup is
            // interpreted by Html.fromHtml. For example, the name "A<b" renders literally as A<b
            // in bold.
            String content = "<strong>" + htmlText(list.get(position).uNm) + "</strong>" + "  " + list.get(position).replyContent;
            viewHolder.tvContent.setText(Html.fromHtml(content));
            GlideUtil.glideImgRound(context, list.get(position).uIcon, viewHolder.ivAvatr);
            if (!TextUtils.isEmpty(list.get(position).createTime)) {
                // createTime is read as epoch milliseconds in text form; Long.valueOf throws
                // NumberFormatException on non-numeric text.
                viewHolder.tvTime.setText(TimeUtil.getTimeFormatText(new Date(Long.valueOf(list.get(position).createTime)), context));
            }
            XRecyclerUtil.initRecyclerViewLinearNor(context, viewHolder.recyclerView, 1);
            if (list.get(position).children != null && list.get(position).children.size() > 0) {
                // A new child adapter is created per bind and given this row's index as a string.
                // It tags its rows with that string so onItemClick can recover the parent index.
                replyListAdapter = new AllCommentPositionListAdapter(context, position + "");
                viewHolder.recyclerView.setAdapter(replyListAdapter);
                replyListAdapter.refresh(list.get(position).children);
                replyListAdapter.setmOnItemLongClick(this);
                replyListAdapter.setOnItemClickListener(this);
                viewHolder.recyclerView.setVisibility(View.VISIBLE);
            } else {
                // Hiding the nested list keeps a recycled holder from showing another comment's
                // replies.
                viewHolder.recyclerView.setVisibility(View.GONE);
            }
        }
        // getItemCount is 0 while list is null, so binding never reaches this line with a null
        // list. An onUse of "0" replaces the line with the escaped name followed by the grey
        // comment_of_delete text.
        if (list.get(position) != null && !TextUtils.isEmpty(list.get(position).onUse) && list.get(position).onUse.equals("0")) {
            viewHolder.tvCommentDelete.setVisibility(View.GONE);
            String
                    content = "<strong>" + htmlText(list.get(position).uNm) + "</strong>" + "  " + "<font size=\"10\" color=\"#8d9199\">" +
                    context.getResources().getString(R.string.comment_of_delete) + "</font>";
            viewHolder.tvContent.setText(Html.fromHtml(content));
        } else {
            // Both branches hide tvCommentDelete, so this adapter never makes it visible.
            viewHolder.tvCommentDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    private static String htmlText(String text) {
        // String.valueOf turns a null name into "null", which then shows as the author text.
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    @Override
    public void onLongClick(View view, int position) {
        if (mOnItemViewLongClick != null) {
            mOnItemViewLongClick.onLongClick(view, position);
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        if (mOnItemViewPositionClick != null) {
            // The tag holds the parent index as text, set by AllCommentPositionListAdapter. For
            // example, tag "3" and child row 1 give onRefush(3, 1). A row without a tag would make
            // getTag() return null here.
            mOnItemViewPositionClick.onRefush(Integer.valueOf(v.getTag().toString()), position);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivAvatr;
        private TextView tvContent, tvCommentDelete;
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
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void refresh(List<CommentListInfo.ResponseInfoBean> list) {
        this.list = list;
        // Stores the new list reference and rebinds every row.
        notifyDataSetChanged();
    }

    public void refresh(List<CommentListInfo.ResponseInfoBean> list, int position) {
        this.list = list;
        // The count passed is the whole list size, so the changed range starts at position and
        // spans list.size() items. For example, position 2 with 6 items marks indexes 2 through 7.
        notifyItemRangeChanged(position, list.size());
    }

    public void setmOnItemReush(OnItemViewOnRefush mOnItemReush) {
        this.mOnItemReush = mOnItemReush;
    }

    public void setmOnItemPositionClick(OnItemViewPositionClick mOnItemViewPositionClick) {
        this.mOnItemViewPositionClick = mOnItemViewPositionClick;
    }

    public void setmOnItemLongClick(OnItemViewLangClick mOnItemViewLongClick) {
        this.mOnItemViewLongClick = mOnItemViewLongClick;
    }

    public interface OnItemViewLangClick {
        void onLongClick(View view, int postion);
    }

    public interface OnItemViewPositionClick {
        /**
         * parentPosition is the top-level comment's index and currentPosition is the reply's index
         * inside it.
         */
        void onRefush(int parentPosition, int currentPosition);
    }

    // Called when the last item of the list is bound
    public interface OnItemViewOnRefush {
        void onRefush(boolean isUpAllCommentList);
    }

}

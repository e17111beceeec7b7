/*
 * Shows ListInfo.ResponseInfoBean items as square image tiles, three per screen width, inflated
 * from item_search. Tile taps go only to the optional OnItemClickListener. Binding the last row
 * fires the optional OnItemViewOnRefush callback with true. A longer list can then be passed to
 * refresh(newlist, lastid), so only the new tail is reported as inserted, while refresh(newlist)
 * replaces the list and redraws everything.
 */
package com.xiao.globteam.app.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.info.ListInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.GlideUtil;
import com.xiao.globteam.app.myapplication.utils.ScreenUtil;
import com.xiao.globteam.app.myapplication.utils.Util;

import java.util.List;

public class MyVideoListAdapter extends RecyclerView.Adapter {


    private List<ListInfo.ResponseInfoBean> list;
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    private OnItemViewOnRefush mOnItemReush;

    /**
     * Callback fired from onBindViewHolder each time the last position is bound; the flag passed
     * is always true.
     */
    public interface OnItemViewOnRefush{
        void onRefush(boolean isRefush);
    }
    public MyVideoListAdapter(Context context, List<ListInfo.ResponseInfoBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = ((ViewHolder) holder);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position);
                }
            }
        });
        // Runs on every bind of the last row, including a rebind after scrolling back, and for a
        // one-item list it runs at position 0.
        if (position == getItemCount() - 1) {
            if (mOnItemReush != null) mOnItemReush.onRefush(true);
        }
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Screen width divided by 3 as an integer, minus dip2px of 1.5; e.g. a width of 1080 and a
        // value of 4 give 360 − 4 = 356, and the width uses the same value.
        layoutParams.height = ScreenUtil.getScreenWidth(context) / 3 - Util.dip2px(context, 1.5f);
        layoutParams.width = ScreenUtil.getScreenWidth(context) / 3-Util.dip2px(context, 1.5f);
        // Recycled rows are set back to visible on each bind.
        holder.itemView.setVisibility(View.VISIBLE);
        holder.itemView.setLayoutParams(layoutParams);
        GlideUtil.glideImg(context,list.get(position).itemImage,viewHolder.ivContent);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void refresh(List<ListInfo.ResponseInfoBean> newlist) {
        list = newlist;
        notifyDataSetChanged();
    }

    /**
     * The list is replaced, and the rows from lastid (the previous end) to its end are reported as
     * inserted; rows before lastid keep their old views.
     */
    public void refresh(List<ListInfo.ResponseInfoBean> newlist,int lastid) {
        list = newlist;
        // The count is the number of new rows: with lastid 20 and a 30-item list, positions 20
        // through 29 are inserted.
        notifyItemRangeInserted(lastid, newlist.size() - lastid);

    }

    public void setmOnItemReush(OnItemViewOnRefush mOnItemReush) {
        this.mOnItemReush = mOnItemReush;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivContent;
        public ViewHolder(View view) {
            super(view);
            ivContent = (ImageView) view.findViewById(R.id.iv_content);
        }
    }




}

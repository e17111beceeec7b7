/*
 * Shows DateResponseInfo.ListInfo entries as rounded images loaded from appIcon, and sends a tap
 * to an optional OnItemClickListener. Binding the last row calls OnItemViewOnRefush.onRefush(true)
 * to signal that the end of the list was reached. The list is held by reference. One refresh
 * overload rebinds all rows; the other reports only a change over a range.
 */
package com.xiao.globteam.app.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.info.DateResponseInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.GlideUtil;

import java.util.List;

public class ShopCarAdapter extends RecyclerView.Adapter {

    private List<DateResponseInfo.ListInfo> list;
    private Context context;
    private OnItemViewOnRefush mOnItemReush;
    private OnItemClickListener mOnItemClickListener;


    public ShopCarAdapter(Context context, List<DateResponseInfo.ListInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shopcar, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(v, position);
            }
        });

        // Example: with 20 items, binding position 19 calls onRefush(true). The call repeats each
        // time that row is bound again, for instance when scrolling back to it, so the listener
        // can receive it more than once.
        if (position == getItemCount() - 1 && mOnItemReush != null)
            mOnItemReush.onRefush(true);
        GlideUtil.glideImgRoundInt(context, list.get(position).appIcon, mHolder.ivContent, 8);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivContent;


        public ViewHolder(View itemView) {
            super(itemView);
            ivContent = (ImageView) itemView.findViewById(R.id.iv_taobao);

        }
    }


    /**
     * Replaces the list reference and rebinds all rows, so it also covers a change in row count.
     */
    public void refresh(List<DateResponseInfo.ListInfo> newList) {
        list = newList;
        notifyDataSetChanged();
    }

    /**
     * Reports only changes, from position for newList.size() rows, and no inserts or removals. So the
     * row count must match the count last reported.
     */
    public void refresh(List<DateResponseInfo.ListInfo> newList, int position) {
        list = newList;
        notifyItemRangeChanged(position, newList.size());
    }


    /**
     * Optional. With no listener set, reaching the last row reports nothing.
     */
    public void setmOnItemReush(OnItemViewOnRefush mOnItemReush) {
        this.mOnItemReush = mOnItemReush;
    }

    public interface OnItemViewOnRefush {
        void onRefush(boolean isRefush);
    }

}

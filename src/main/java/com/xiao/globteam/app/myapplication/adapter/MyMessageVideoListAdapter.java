/*
 * Shows a list of ListInfo.Info items as square image tiles inflated from item_search, loading
 * each item's itemImage through GlideUtil. A tap on a tile first opens VideoDetailsActivity with
 * that item's itemId and itemType, then tells the OnItemClickListener, if one was set, which
 * position was tapped. Tile size is recomputed on every bind from the screen width.
 */
package com.xiao.globteam.app.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.activity.VideoDetailsActivity;
import com.xiao.globteam.app.myapplication.info.ListInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.GlideUtil;
import com.xiao.globteam.app.myapplication.utils.ScreenUtil;
import com.xiao.globteam.app.myapplication.utils.Util;

import java.util.List;

public class MyMessageVideoListAdapter extends RecyclerView.Adapter {


    /**
     * Read by index on every bind and every click; getItemCount reports its size.
     */
    public List<ListInfo.Info> combined;
    private Context context;
    private OnItemClickListener mOnItemClickListener;

    public MyMessageVideoListAdapter(Context context, List<ListInfo.Info> combined) {
        this.context = context;
        this.combined = combined;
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
                // Uses the position this row was last bound with, and the activity starts even
                // when no listener is set.
                VideoDetailsActivity.startIntent(context,combined.get(position).itemId,combined.get(position).itemType);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position);
                }
            }
        });
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Integer math: screen width minus the dip2px value for 100, divided by 5, then minus 5;
        // e.g. width 1080 and a value of 300 give 780 / 5 − 5 = 151. Height and width get the same
        // value, so tiles are square.
        layoutParams.height = (ScreenUtil.getScreenWidth(context) - Util.dip2px(context, 100.0f)) / 5-5;
        layoutParams.width = (ScreenUtil.getScreenWidth(context) - Util.dip2px(context, 100.0f)) / 5-5;
        GlideUtil.glideImg(context,combined.get(position).itemImage,viewHolder.ivContent);
        holder.itemView.setLayoutParams(layoutParams);

    }

    @Override
    public int getItemCount() {
        return combined.size();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivContent;
        public ViewHolder(View view) {
            super(view);
            ivContent = (ImageView) view.findViewById(R.id.iv_content);
        }
    }
}

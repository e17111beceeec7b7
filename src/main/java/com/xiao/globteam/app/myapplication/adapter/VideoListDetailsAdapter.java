/*
 * Shows video entries as simple rows with a thumbnail and a title, and reports row taps to the
 * item-click listener with the bound position. The list is held by reference and is swapped and
 * fully redrawn by refush.
 */
package com.xiao.globteam.app.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.info.ListInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoListDetailsAdapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this empty list with the caller's list reference.
     */
    private List<ListInfo.ResponseInfoBean> list = new ArrayList<>();
    private Context context;
    private OnItemClickListener mOnItemClickListener;

    public VideoListDetailsAdapter(Context context, List<ListInfo.ResponseInfoBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_videolist, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The captured position is the one from this bind, so a recycled holder reports its latest
        // binding.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position);
                }
            }
        });
        // The tag under R.id.iv_content stores the url last loaded into this image view. A rebind
        // with the same url skips reloading, and an untagged view always loads and tags.
        if (viewHolder.ivContent != null && viewHolder.ivContent.getTag(R.id.iv_content) != null) {
            if (!list.get(position).itemImage.equals(viewHolder.ivContent.getTag(R.id.iv_content))) {
                GlideUtil.glideImg(context, list.get(position).itemImage, viewHolder.ivContent);
                viewHolder.ivContent.setTag(R.id.iv_content, list.get(position).itemImage);
            }
        } else {
            GlideUtil.glideImg(context, list.get(position).itemImage, viewHolder.ivContent);
            viewHolder.ivContent.setTag(R.id.iv_content, list.get(position).itemImage);
        }
        viewHolder.tvTitle.setText(list.get(position).itemTitle);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so every visible row rebinds.
     */
    public void refush(List<ListInfo.ResponseInfoBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Holds the thumbnail and title views of the item_videolist layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivContent;
        private TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ivContent = itemView.findViewById(R.id.iv_content);
            tvTitle = itemView.findViewById(R.id.tv_title);

        }
    }
}

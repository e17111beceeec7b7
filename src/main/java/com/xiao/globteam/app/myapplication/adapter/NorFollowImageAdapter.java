/*
 * Shows one user's hot videos as rounded thumbnails in a nested list, one cell per entry. A tap
 * opens the video details for that entry and then, if a listener is set, reports the view and
 * position to it.
 */
package com.xiao.globteam.app.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.activity.VideoDetailsActivity;
import com.xiao.globteam.app.myapplication.info.ListInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class NorFollowImageAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The empty default is replaced by the constructor argument, which is stored as given rather
     * than copied.
     */
    private List<ListInfo.Info> hotVideos = new ArrayList<ListInfo.Info>();
    public NorFollowImageAdapter(Context context, List<ListInfo.Info> hotVideos) {
        this.context = context;
        this.hotVideos = hotVideos;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_noefollowimage, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder vh = (ViewHolder) holder;
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen opens whether or not a listener is set, using the position
                // captured at bind time.
                VideoDetailsActivity.startIntent(context, hotVideos.get(position).itemId, hotVideos.get(position).itemType);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position);
                }
            }
        });
        // GlideUtil.glideImgRoundInt loads the entry's image into the cell with a rounding value
        // of 8.
        GlideUtil.glideImgRoundInt(context, hotVideos.get(position).itemImage, vh.ivContent,8);
    }

    @Override
    public int getItemCount() {
        return hotVideos.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
    
    private OnItemClickListener mOnItemClickListener;

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivContent;

        public ViewHolder(View itemView) {
            super(itemView);
            ivContent = itemView.findViewById(R.id.iv_content);
        }
    }

}

/*
 * Binds category rows, each with a title from categoryTitle, a rounded image from categoryImage
 * and a selection marker that follows isSelect. A tap goes to an optional OnItemClickListener with
 * the clicked view and its position. The image URL last loaded into a view is kept as a tag under
 * the key R.id.iv_content. A rebind with the same URL skips reloading, while the title, layout
 * visibilities and marker are reset on every bind.
 */
package com.xiao.globteam.app.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.info.ListInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchItemAdapter extends RecyclerView.Adapter {

    /**
     * This empty list is replaced at once by the constructor argument, so the caller's list is
     * what every method reads.
     */
    private List<ListInfo.ResponseInfoBean> dataList = new ArrayList<>();
    private Context context;
    private OnItemClickListener mOnItemClickListener;


    public SearchItemAdapter(Context context, List<ListInfo.ResponseInfoBean> list) {
        this.context = context;
        this.dataList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_searchitem, parent, false));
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
        mHolder.tvTitle.setText(dataList.get(position).categoryTitle);
        // Compares the item's URL with the tag stored at the last load. If they are equal, the
        // image already shown is kept and Glide is not called. For example, rebinding row 3 after
        // only its isSelect changed keeps its image. categoryImage must be non-null because equals
        // is called on it.
        if (!dataList.get(position).categoryImage.equals(mHolder.ivContent.getTag(R.id.iv_content))) {
            GlideUtil.glideImgRoundInt(context, dataList.get(position).categoryImage, mHolder.ivContent, 8);
            mHolder.ivContent.setTag(R.id.iv_content, dataList.get(position).categoryImage);
        }
        // Both visibilities are set on every bind, so in every row of this adapter the avatar
        // block is hidden and the content block is shown.
        mHolder.rlAvatar.setVisibility(View.GONE);
        mHolder.rlContent.setVisibility(View.VISIBLE);
        // Both branches set visibility, so a recycled view that last showed a selected item does
        // not keep its marker.
        if (dataList.get(position).isSelect)
            mHolder.viewIsSelect.setVisibility(View.VISIBLE);
        else
            mHolder.viewIsSelect.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Defers to the base implementation, which returns RecyclerView.NO_ID because this adapter
     * declares no stable ids.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private ImageView ivContent;
        private View viewIsSelect;
        private RelativeLayout rlAvatar;
        private RelativeLayout rlContent;
        private ImageView ivAvatar;


        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            ivContent = (ImageView) itemView.findViewById(R.id.iv_content);
            viewIsSelect = itemView.findViewById(R.id.view_isSelect);
            rlAvatar = (RelativeLayout) itemView.findViewById(R.id.rl_avatar);
            rlContent = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
        }
    }


}

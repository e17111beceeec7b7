/*
 * Shows a flat list of users, one row each with name, round avatar and description. Taps on the
 * avatar and on the follow text go to a single OnItemViewClickListener with the row index and a
 * type code, 0 for the avatar and 1 for follow.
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

public class FollowersAdapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this default with the caller's list, which is kept by reference, so
     * its changes show after a notify call.
     */
    private List<ListInfo.ResponseInfoBean> responseInfoBeanList = new ArrayList<>();
    private Context context;
    private OnItemClickListener mOnItemClickListener;

    public FollowersAdapter(Context context, List<ListInfo.ResponseInfoBean> responseInfoBeanList) {
        this.context = context;
        this.responseInfoBeanList = responseInfoBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_followers, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvName.setText(responseInfoBeanList.get(position).uName);
        // The avatar loads through GlideUtil's rounded variant on every bind; unlike the discover
        // adapter there is no tag check.
        GlideUtil.glideImgRound(context, responseInfoBeanList.get(position).uIcon, viewHolder.ivAvatar);
        viewHolder.tvContent.setText(responseInfoBeanList.get(position).uDescription);

        viewHolder.tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is the one captured at this bind. A null listener makes the tap do
                // nothing.
                if (onItemViewClickListener != null) {
                    onItemViewClickListener.onViewClick(position, 1);
                }
            }
        });
        viewHolder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemViewClickListener != null) {
                    onItemViewClickListener.onViewClick(position, 0);
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        // One row per user, with no header or footer rows.
        return responseInfoBeanList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivAvatar;
        private TextView tvName;
        private TextView tvContent;
        private TextView tvFollow;

        public ViewHolder(View view) {
            super(view);
            ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
            tvName = (TextView) view.findViewById(R.id.tv_name);

            tvContent = (TextView) view.findViewById(R.id.tv_content);
            tvFollow = (TextView) view.findViewById(R.id.tv_follow);
        }
    }

    //回调接口，type: 0 头像，1 关注
    public interface OnItemViewClickListener {
        void onViewClick(int position, int type);
    }

    /**
     * Read when a click happens rather than at bind, so a listener set after rows are bound still
     * gets their taps.
     */
    public FollowersAdapter.OnItemViewClickListener onItemViewClickListener;

    public void setOnItemViewClickListener(FollowersAdapter.OnItemViewClickListener onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;
    }


}

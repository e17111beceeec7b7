/*
 * Shows users in a RecyclerView, one row each: the user's name, a rounded avatar loaded through
 * GlideUtil, and a marker that is visible only when hasNewVideo is the string "true". Tapping a
 * row opens UserDetailsActivity for that user's uId. The adapter keeps the caller's list rather
 * than a copy, so changes to it appear only after the caller notifies the adapter.
 */
package com.xiao.globteam.app.myapplication.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.activity.UserDetailsActivity;
import com.xiao.globteam.app.myapplication.info.ListInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class UserHorAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * The constructor replaces this empty list with whatever it receives; passing null would make
     * getItemCount throw.
     */
    private List<ListInfo.ResponseInfoBean> responseInfoBeanList = new ArrayList<>();

    public UserHorAdapter(Context context, List<ListInfo.ResponseInfoBean> responseInfoBeanList) {
        this.context = context;
        this.responseInfoBeanList=responseInfoBeanList;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder=(ViewHolder)holder;
        viewHolder.tvName.setText(responseInfoBeanList.get(position).uName);
        GlideUtil.glideImgRound(context,responseInfoBeanList.get(position).uIcon,viewHolder.ivAvatar);
        // isEmpty checks for null before equals, and only the exact lowercase "true" shows the
        // marker. Both branches must set visibility because recycled holders keep the previous
        // row's state. INVISIBLE keeps the marker's space, so the row layout does not shift.
        if(!TextUtils.isEmpty(responseInfoBeanList.get(position).hasNewVideo)&&responseInfoBeanList.get(position).hasNewVideo.equals("true")){
            viewHolder.ivNumber.setVisibility(View.VISIBLE);
        }else{
            viewHolder.ivNumber.setVisibility(View.INVISIBLE);
        }

        // position is captured at bind time, and each bind replaces the listener, so a recycled
        // row opens the user it currently shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDetailsActivity.startIntent(context, responseInfoBeanList.get(position).uId,"");
            }
        });
    }

    @Override
    public int getItemCount() {
        return responseInfoBeanList.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView ivAvatar;
        private TextView tvName;
        private ImageView ivNumber;
        public ViewHolder(View view) {
            super(view);
            ivAvatar=view.findViewById(R.id.iv_avatar);
            tvName=view.findViewById(R.id.tv_name);
            ivNumber=view.findViewById(R.id.unread_msg_number);
        }
    }

    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}

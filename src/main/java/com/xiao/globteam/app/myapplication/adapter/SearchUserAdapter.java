/*
 * Shows user rows, each with uName, uDescription and an avatar loaded from uIcon through
 * GlideUtil.glideImg. The adapter holds the caller's list by reference, and refush replaces that
 * list and rebinds every row. A row tap goes to the OnItemClickListener with the clicked view and
 * its position. An OnItemViewClickListener can also be set, and ViewClikListener can forward a
 * position and view code to one, but onBindViewHolder attaches only the item-click listener.
 */
package com.xiao.globteam.app.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.info.ListInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.GlideUtil;

import java.util.List;

public class SearchUserAdapter extends RecyclerView.Adapter {

    private List<ListInfo.ResponseInfoBean> list;
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    public OnItemViewClickListener onItemViewClickListener;


    public SearchUserAdapter(Context context, List<ListInfo.ResponseInfoBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_user, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        // A new listener is attached on each bind and captures the position from bind time. A row
        // that moves without being rebound reports its old position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(v, position);
            }
        });
        // Name and description are set on every bind, so a recycled view never keeps the previous
        // user's text.
        mHolder.tvName.setText(list.get(position).uName);
        mHolder.tvContent.setText(list.get(position).uDescription);
        GlideUtil.glideImg(context, list.get(position).uIcon, mHolder.ivAvatar);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemViewClickListener(OnItemViewClickListener onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llUser;
        private ImageView ivAvatar;
        private TextView tvName;
        private TextView tvContent;

        public ViewHolder(View itemView) {
            super(itemView);
            llUser = (LinearLayout) itemView.findViewById(R.id.ll_user);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * newList must be non-null because getItemCount reads its size. The old list is dropped, not
     * merged.
     */
    public void refush(List<ListInfo.ResponseInfoBean> newList) {
        list = newList;
        notifyDataSetChanged();
    }

    public interface OnItemViewClickListener {
        void onViewClick(int pos, int viewCode);
    }

    /**
     * Forwards a listener, position and view code fixed at construction, calling the listener
     * without a null check.
     */
    class ViewClikListener implements View.OnClickListener {

        OnItemViewClickListener onItemViewClickListener;
        int position;
        int viewtype;


        public ViewClikListener(OnItemViewClickListener onItemViewClickListener, int position,
                                int viewtype) {
            this.onItemViewClickListener = onItemViewClickListener;
            this.position = position;
            this.viewtype = viewtype;
        }

        @Override
        public void onClick(View v) {
            onItemViewClickListener.onViewClick(position, viewtype);
        }

    }

}

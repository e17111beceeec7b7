/*
 * Lists saved login accounts. Each row shows the account's phone value and a rounded avatar, plus
 * a login text and a more icon. Taps on those two views go to one OnItemViewClickListener with the
 * row position and a view code: 1 for the login text and 2 for the more icon. The receiver tells
 * the two actions apart by that code. The list is held by reference, so changes the caller makes
 * appear after refresh, which rebinds every row.
 */
package com.xiao.globteam.app.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.info.UserInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class LoginUserAdapter extends RecyclerView.Adapter {
    private List<UserInfo.Info> infoList = new ArrayList<>();
    private Context context;
    public OnItemViewClickListener onItemViewClickListener;
    private OnItemClickListener mOnItemClickListener;

    public LoginUserAdapter(Context context, List<UserInfo.Info> infoList) {
        this.context = context;
        this.infoList = infoList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_login_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        // The listener field is read when the tap happens, not at bind time. A listener registered
        // after binding still gets clicks, and a null listener drops them.
        vh.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemViewClickListener != null) {
                    onItemViewClickListener.onViewClick(position, 2);
                }
            }
        });
        // Code 1 means the login text was tapped. Code 2, above, means the more icon was tapped.
        vh.tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemViewClickListener != null) {
                    onItemViewClickListener.onViewClick(position, 1);
                }
            }
        });
        // The name view shows the account's phone value.
        vh.tvName.setText(infoList.get(position).phone);
        // The avatar is loaded from uIcon through GlideUtil.glideImgRound, which draws it rounded.
        GlideUtil.glideImgRound(context, infoList.get(position).uIcon, vh.ivAvatar);
    }

    @Override
    public int getItemCount() {
        return infoList.size();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemViewClickListener(OnItemViewClickListener onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;
    }

    public interface OnItemViewClickListener {
        void onViewClick(int position, int viewtype);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvLogin;
        private ImageView ivMore;
        private TextView tvName;
        private ImageView ivAvatar;

        public ViewHolder(View itemView) {
            super(itemView);
            tvLogin = itemView.findViewById(R.id.tv_login);
            ivMore = itemView.findViewById(R.id.iv_more);
            tvName = itemView.findViewById(R.id.tv_name);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
        }
    }

    /**
     * Calls notifyDataSetChanged, so every visible row is rebound whatever pos is.
     */
    public void refresh(int pos) {
        notifyDataSetChanged();
    }

    /**
     * Carries a fixed position and view code into a click handler. It calls the listener without a
     * null check, so it must be given a non-null listener.
     */
    class ViewClikListener implements View.OnClickListener {
        OnItemViewClickListener onItemViewClickListener;
        int position, viewtype;

        public ViewClikListener(OnItemViewClickListener onItemViewClickListener, int position, int viewtype) {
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

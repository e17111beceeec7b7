/*
 * Lists ListInfo.ResponseInfoBean entries as text rows. A row whose isTrue flag is set gets a
 * check mark. A row whose isVibit flag is false is collapsed to zero height instead of being
 * removed. Because hidden entries stay in the list, getItemCount counts them too, and positions
 * sent to the click listener index the full list.
 */
package com.xiao.globteam.app.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.info.ListInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.ScreenUtil;
import com.xiao.globteam.app.myapplication.utils.Util;

import java.util.List;

public class LanguageStringAdapter extends RecyclerView.Adapter {
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    List<ListInfo.ResponseInfoBean> list;

    public LanguageStringAdapter(Context context, List<ListInfo.ResponseInfoBean> list) {
        this.context = context;
        this.list = list;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_languagestring, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        // The handler captures this bind's position and reports it with the clicked view. With no
        // listener set, a tap is ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        vh.tvContent.setText(list.get(position).itemId);
        // The else branch clears the mark on purpose: a recycled holder still carries the text
        // from the row it last showed.
        if(list.get(position).isTrue){
            vh.tvDui.setText("√");
        } else {
            vh.tvDui.setText("");
        }
        // A shown row gets a fixed 50 dp height, converted to pixels by Util.dip2px, and the full
        // screen width. Setting the height here also restores a holder that was collapsed while it
        // showed a hidden entry.
        if(list.get(position).isVibit){
            vh.itemView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params=holder.itemView.getLayoutParams();
            params.height= Util.dip2px(context,50);
            params.width= ScreenUtil.getScreenWidth(context);
            holder.itemView.setLayoutParams(params);
        } else {
            // A hidden row is set to GONE and also given zero height so that it takes no space.
            // For example, with three entries where the middle one has isVibit false, two 50 dp
            // rows appear but getItemCount still returns 3.
            ViewGroup.LayoutParams params=holder.itemView.getLayoutParams();
            params.height=0;
            params.width= ScreenUtil.getScreenWidth(context);
            vh.itemView.setVisibility(View.GONE);
            holder.itemView.setLayoutParams(params);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvContent;
        private TextView tvDui;

        public ViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvDui=itemView.findViewById(R.id.tv_dui);
        }
    }

}

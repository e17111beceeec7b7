/*
 * Supplies one section of a vlayout DelegateAdapter list. Each row is an image loaded from
 * itemImage through GlideUtil.glideImgZheng. The section is placed by the LayoutHelper passed to
 * the constructor, and onCreateLayoutHelper hands back that same helper, so the caller decides the
 * section's layout. A tap goes to an optional OnItemClickListener, and refresh swaps in a new list
 * and rebinds every row.
 */
package com.xiao.globteam.app.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.info.ListInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.GlideUtil;

import java.util.List;

public class SearchListAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * Package-private and held by reference. getItemCount and getCount both read its size, so it
     * must stay non-null.
     */
    List<ListInfo.ResponseInfoBean> list;
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    private LayoutHelper mHelper;

    public SearchListAdapter(Context context, List<ListInfo.ResponseInfoBean> list, LayoutHelper helper) {
        this.context = context;
        this.list = list;
        this.mHelper = helper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        // position is final so the anonymous listener can capture it. It keeps the value from bind
        // time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(v, position);
            }
        });
        // The row's layout params are read before the image load and set back afterwards. Setting
        // the same params object back makes the view request a new layout.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        GlideUtil.glideImgZheng(context, list.get(position).itemImage, mHolder.ivContent);
        holder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns the same value as getItemCount.
     */
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the constructor's helper on every call. The DelegateAdapter uses it to place this
     * section's rows.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivContent;


        public ViewHolder(View itemView) {
            super(itemView);
            ivContent = (ImageView) itemView.findViewById(R.id.iv_content);

        }
    }


    /**
     * Replaces the list reference and rebinds all rows. newList must be non-null because getItemCount
     * reads its size.
     */
    public void refresh(List<ListInfo.ResponseInfoBean> newList) {
        list = newList;
        notifyDataSetChanged();
    }

}

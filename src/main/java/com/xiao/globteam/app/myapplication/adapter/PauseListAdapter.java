/*
 * Shows a list of ListInfo.ResponseInfoBean rows in a RecyclerView, each row an image loaded from
 * the item's itemImage through GlideUtil.glideImgChang. The list is held by reference, so a caller
 * changes it in place and then calls refresh to rebind every row. A row tap goes to the
 * OnItemViewClickListener set through setOnItemViewClickListener, with the row position and the
 * fixed view code 2. When no listener is set, a tap does nothing.
 */
package com.xiao.globteam.app.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.info.ListInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.GlideUtil;

import java.util.List;

public class PauseListAdapter extends RecyclerView.Adapter {

    private List<ListInfo.ResponseInfoBean> list;
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Read when a tap happens, not when the row is bound, so a listener set after binding still
     * receives taps from rows already on screen.
     */
    public OnItemViewClickListener onItemViewClickListener;


    public PauseListAdapter(Context context, List<ListInfo.ResponseInfoBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pauselist, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        // A new listener is attached on every bind and replaces the one from the row's previous
        // binding. A recycled view therefore reports the position it was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemViewClickListener != null)
                    onItemViewClickListener.onViewClick(position, 2);
            }
        });
        GlideUtil.glideImgChang(context, list.get(position).itemImage, mHolder.ivContent);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemViewClickListener(OnItemViewClickListener onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivContent;


        public ViewHolder(View itemView) {
            super(itemView);
            ivContent = (ImageView) itemView.findViewById(R.id.iv_content);

        }
    }


    /**
     * The size argument is not read. Every row is rebound from the list the adapter already holds
     * by reference.
     */
    public void refresh(int size) {
        notifyDataSetChanged();
    }


    public interface OnItemViewClickListener {
        void onViewClick(int pos, int viewCode);
    }

    /**
     * Holds a listener, a position and a view code fixed at construction and forwards them on
     * click. Unlike the inline listener in onBindViewHolder, it calls without a null check, so it
     * must be given a non-null listener.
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

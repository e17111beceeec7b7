/*
 * Shows an array of strings in a RecyclerView, one string per row, using the item_searchstring
 * layout. The row count is the array length. A tap goes to the OnItemViewClickListener with the
 * row position and the fixed view code 2; with no listener set, a tap does nothing. refresh stores
 * a size and rebinds every row, but the count and the text still come from the array.
 */
package com.xiao.globteam.app.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;

public class SearchStringAdapter extends RecyclerView.Adapter {

    private String[] list;
    /**
     * Starts at 5 and is changed only by refresh. Neither getItemCount nor onBindViewHolder reads
     * it.
     */
    private int size = 5;
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    public OnItemViewClickListener onItemViewClickListener;


    public SearchStringAdapter(Context context, String[] list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_searchstring, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemViewClickListener != null)
                    onItemViewClickListener.onViewClick(position, 2);
            }
        });
        // position stays within 0 to length minus 1 because getItemCount returns the array length.
        // The array itself must be non-null.
        mHolder.tvContent.setText(list[position]);
    }

    @Override
    public int getItemCount() {
        return list.length;
    }


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemViewClickListener(OnItemViewClickListener onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvContent;


        public ViewHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tv_Content);

        }
    }


    /**
     * Records size, then rebinds every row from the same array.
     */
    public void refresh(int size) {
        this.size = size;
        notifyDataSetChanged();
    }


    public interface OnItemViewClickListener {
        void onViewClick(int pos, int viewCode);
    }

    /**
     * Forwards a listener, position and view code fixed at construction, calling the listener
     * without a null check. The listener passed in must therefore be non-null.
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

/*
 * Shows search-history strings in a RecyclerView, one text row per string, and passes a tapped
 * row's position to a listener that can be registered. The adapter keeps a reference to the
 * caller's list, not a copy. clearAndAddAll therefore empties the caller's own list, while refresh
 * swaps in a different list. Both then redraw every row.
 */
package com.xiao.globteam.app.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiao.globteam.app.myapplication.R;

import java.util.List;

public class HistorySearchAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<String> historyInfos;
    public HistorySearchAdapter.OnItemClickListener onItemClickListener;

    public HistorySearchAdapter(Context context, List<String> historyInfos) {
        this.context = context;
        this.historyInfos = historyInfos;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HistorySearchAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_hot, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The handler captures the position passed to this bind. A tap when no listener is set
        // does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        // The cast holds because onCreateViewHolder creates only this ViewHolder type.
        HistorySearchAdapter.ViewHolder vh = (HistorySearchAdapter.ViewHolder) holder;
        vh.mType.setText(historyInfos.get(position));
    }

    @Override
    public int getItemCount() {
        return historyInfos.size();
    }

    public void setOnItemClickListener(HistorySearchAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemViewClickListener {
        void onViewClick(int position, int viewtype);
    }

    public void clearAndAddAll() {
        // Clearing the shared list and then notifying keeps getItemCount at 0 and matches what is
        // drawn, so no stale rows are bound.
        historyInfos.clear();
        notifyDataSetChanged();
    }

    public void refresh(List<String> historyInfos){
        this.historyInfos=historyInfos;
        notifyDataSetChanged();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.type)
        TextView mType;

        ViewHolder(View view) {
            super(view);
            // Fills mType through the matching ViewBinding class, which looks up R.id.type inside
            // this item view.
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}

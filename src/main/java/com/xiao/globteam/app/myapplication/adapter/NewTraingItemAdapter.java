/*
 * Draws one small dot per DateResponseInfo.ListInfo entry using the item_traing_bottom layout, to
 * mark which entry is current. Entries whose isCheck is set get a larger dot with the yellow
 * drawable, and the rest get a smaller dot with the divider drawable. Tapping a dot passes that
 * dot view and its position to the optional OnItemClickListener. The adapter reads isCheck only
 * while binding, so moving the highlight means changing the flags and then calling refresh.
 */
package com.xiao.globteam.app.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.info.DateResponseInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.LogUtil;
import com.xiao.globteam.app.myapplication.utils.Util;

import java.util.List;

public class NewTraingItemAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<DateResponseInfo.ListInfo> imageList;
    private OnItemClickListener mOnItemClickListener;

    public NewTraingItemAdapter(Context context, List<DateResponseInfo.ListInfo> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_traing_bottom, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder vh = (ViewHolder) holder;
        // Only the dot view is clickable, not the whole row, and the listener receives the dot
        // view together with the bound position.
        vh.ivDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(vh.ivDot, position);
                }
            }
        });
        // Both branches set size and background because a recycled holder keeps whatever its
        // previous position gave it; with only one branch, an unchecked row could show a stale
        // highlighted dot. Checked dots are dip2px(6) square and the others dip2px(4).
        if (imageList.get(position).isCheck) {
            LogUtil.i("check===="+position+"size==="+imageList.size());
            ViewGroup.LayoutParams layoutParams = vh.ivDot.getLayoutParams();
            layoutParams.height = Util.dip2px(context, 6.0f);
            layoutParams.width = Util.dip2px(context, 6.0f);
            vh.ivDot.setLayoutParams(layoutParams);
            vh.ivDot.setBackground(context.getResources().getDrawable(R.drawable.test_radio_32_bg_yellow));
        } else {
            ViewGroup.LayoutParams layoutParams = vh.ivDot.getLayoutParams();
            layoutParams.height = Util.dip2px(context, 4.0f);
            layoutParams.width = Util.dip2px(context, 4.0f);
            vh.ivDot.setLayoutParams(layoutParams);
            vh.ivDot.setBackground(context.getResources().getDrawable(R.drawable.test_radio_32_bg_divider));
        }
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Replaces the list and rebinds every row, which is how a changed isCheck flag reaches the
     * screen.
     */
    public void refresh(List<DateResponseInfo.ListInfo> newlist) {
        this.imageList = newlist;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivDot;

        public ViewHolder(View view) {
            super(view);
            ivDot = (ImageView) view.findViewById(R.id.iv_type);
        }
    }

}

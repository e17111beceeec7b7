/*
 * Header for the pull-to-refresh list. getHeaderView builds one centered gray TextView, and the
 * library's callbacks change its text between the pull, release and refreshing strings as the drag
 * goes on. tvState is set only in getHeaderView, so the callbacks rely on it having run first.
 */
package com.xiao.globteam.app.myapplication.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sak.ultilviewlib.adapter.BaseHeaderAdapter;
import com.xiao.globteam.app.myapplication.R;

/**
 * The pull-to-refresh header of the home and discover lists: one line of text that says whether
 * a release refreshes, and that a refresh is running.
 */
public class MeiTuanHeaderAdapter extends BaseHeaderAdapter {

    private TextView tvState;

    public MeiTuanHeaderAdapter(Context context) {
        super(context);
    }

    @Override
    public View getHeaderView() {
        tvState = new TextView(mContext);
        tvState.setGravity(Gravity.CENTER);
        tvState.setTextColor(0xFF999999);
        tvState.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // 16dp turned into pixels for this screen's density: at density 2 that is 32 px above and
        // below the text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                mContext.getResources().getDisplayMetrics());
        tvState.setPadding(0, padding, 0, padding);
        tvState.setText(R.string.refresh_header_pull);
        return tvState;
    }

    @Override
    public void pullViewToRefresh(int deltaY) {
        tvState.setText(R.string.refresh_header_pull);
    }

    @Override
    public void releaseViewToRefresh(int deltaY) {
        tvState.setText(R.string.refresh_header_release);
    }

    @Override
    public void headerRefreshing() {
        tvState.setText(R.string.refresh_header_refreshing);
    }

    @Override
    public void headerRefreshComplete() {
        // After a refresh the text goes back to the pull prompt, ready for the next drag.
        tvState.setText(R.string.refresh_header_pull);
    }
}

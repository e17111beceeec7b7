// Stand-in for the com.sak.ultilviewlib library's BaseHeaderAdapter, written for this app.
package com.sak.ultilviewlib.adapter;

import android.content.Context;
import android.view.View;

/**
 * Makes the header view of an UltimateRefreshView and is told how the pull goes, so the header
 * can say what a release will do.
 */
public abstract class BaseHeaderAdapter {
    protected Context mContext;

    public BaseHeaderAdapter(Context context) {
        mContext = context;
    }

    /** Called once, when the adapter is set on the refresh view. */
    public abstract View getHeaderView();

    /** The header is being pulled, but not yet far enough to refresh on release. */
    public abstract void pullViewToRefresh(int deltaY);

    /** The header is pulled far enough: a release now refreshes. */
    public abstract void releaseViewToRefresh(int deltaY);

    /** The release started a refresh. */
    public abstract void headerRefreshing();

    /** The refresh finished and the header is hidden again. */
    public abstract void headerRefreshComplete();
}

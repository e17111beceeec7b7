// Stand-in for the com.sak.ultilviewlib library's OnHeaderRefreshListener, written for this app.
package com.sak.ultilviewlib.interfaces;

import com.sak.ultilviewlib.UltimateRefreshView;

/**
 * Told when a pull down at the top of an UltimateRefreshView is released far enough to refresh.
 */
public interface OnHeaderRefreshListener {
    void onHeaderRefresh(UltimateRefreshView view);
}

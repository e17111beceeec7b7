// Stand-in for the com.sak.ultilviewlib library's OnFooterRefreshListener, written for this app.
package com.sak.ultilviewlib.interfaces;

import com.sak.ultilviewlib.UltimateRefreshView;

/**
 * Told when a pull up at the bottom of an UltimateRefreshView is released far enough to load more.
 */
public interface OnFooterRefreshListener {
    void onFooterRefresh(UltimateRefreshView view);
}

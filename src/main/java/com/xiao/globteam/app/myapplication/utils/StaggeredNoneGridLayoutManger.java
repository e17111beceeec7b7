package com.xiao.globteam.app.myapplication.utils;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Staggered grid with gap handling set to none, so tiles keep their columns instead of being
 * moved between columns while the list scrolls.
 */
public class StaggeredNoneGridLayoutManger extends StaggeredGridLayoutManager {

    public StaggeredNoneGridLayoutManger(int spanCount, int orientation) {
        super(spanCount, orientation);
        setGapStrategy(GAP_HANDLING_NONE);
    }
}

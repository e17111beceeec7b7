/*
 * Configures a RecyclerView's layout manager in one call: a linear list with or without a divider,
 * a staggered grid, or a linear list with vertical scrolling turned off. Each helper replaces the
 * view's current layout manager, and none of them sets an adapter.
 */
package com.xiao.globteam.app.myapplication.utils;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class XRecyclerUtil {
    public static void initRecyclerViewLinear(Context context, RecyclerView recyclerView, int orientation) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, orientation, false);
        recyclerView.setLayoutManager(layoutManager);
        // The divider follows the list's orientation; each call adds one more decoration, so
        // calling this twice on the same view draws the dividers twice.
        recyclerView.addItemDecoration(new DividerItemDecoration(context, layoutManager.getOrientation()));
    }

    public static void initRecyclerViewLinearNor(Context context, RecyclerView recyclerView, int orientation) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, orientation, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Always vertical, with spanCount columns; the context argument is not used.
     */
    public static void initRecyclerViewLinearStag(Context context, RecyclerView recyclerView, int spanCount) {
        StaggeredNoneGridLayoutManger layoutManager = new StaggeredNoneGridLayoutManger(spanCount, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }



    public static void initRecyclerViewLinearNorKa(Context context, RecyclerView recyclerView, int orientation) {
        // Vertical scrolling is disabled, so the view ignores vertical scroll gestures; horizontal
        // scrolling still works when the orientation is horizontal.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, orientation, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
    }
}

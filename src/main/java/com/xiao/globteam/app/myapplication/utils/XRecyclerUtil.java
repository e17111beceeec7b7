package com.xiao.globteam.app.myapplication.utils;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class XRecyclerUtil {
    public static void initRecyclerViewLinear(Context context, RecyclerView recyclerView, int Orientation) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, Orientation, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, layoutManager.getOrientation()));
    }

    public static void initRecyclerViewLinearNor(Context context, RecyclerView recyclerView, int Orientation) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, Orientation, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    public static void initRecyclerViewLinearStag(Context context, RecyclerView recyclerView, int Orientation) {
        StaggeredNoneGridLayoutManger layoutManager = new StaggeredNoneGridLayoutManger(Orientation, 1);
        recyclerView.setLayoutManager(layoutManager);
    }



    public static void initRecyclerViewLinearNorKa(Context context, RecyclerView recyclerView, int Orientation) {
        LinearLayoutManager layout = new LinearLayoutManager(context, Orientation, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, Orientation, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
    }
}

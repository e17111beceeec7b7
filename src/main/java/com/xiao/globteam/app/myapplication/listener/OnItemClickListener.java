/*
 * Reports a click on a view together with its item position.
 */
package com.xiao.globteam.app.myapplication.listener;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View v, int position);
}

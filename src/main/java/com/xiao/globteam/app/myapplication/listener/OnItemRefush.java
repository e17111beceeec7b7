/*
 * Callback that passes a single boolean to its implementer.
 */
package com.xiao.globteam.app.myapplication.listener;

public interface OnItemRefush {
    public  void onItemRefush(boolean b);
}

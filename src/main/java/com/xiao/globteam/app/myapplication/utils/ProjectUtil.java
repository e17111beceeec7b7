package com.xiao.globteam.app.myapplication.utils;

import android.content.Context;

public class ProjectUtil {

    /**
     * The simple class name of the activity, the key MyApplication.add/delete use
     * (e.g. "MainActivity").
     */
    public static String getClassName(Context context) {
        return context.getClass().getSimpleName();
    }
}

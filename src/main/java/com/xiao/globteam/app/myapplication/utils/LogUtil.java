package com.xiao.globteam.app.myapplication.utils;

import android.util.Log;

/**
 * Debug log under one tag.
 */
public class LogUtil {
    private static final String TAG = "globteam";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}

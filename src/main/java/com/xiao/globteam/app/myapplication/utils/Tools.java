package com.xiao.globteam.app.myapplication.utils;

/**
 * VolleyUtil's error paths close the "wait dialog"; the app's only wait dialog is the loading
 * dialog of DialogUtil.
 */
public class Tools {

    public static void dismissWaitDialog() {
        DialogUtil.dismissLoading();
    }
}

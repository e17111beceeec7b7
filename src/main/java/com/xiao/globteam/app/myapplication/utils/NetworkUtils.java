/*
 * Reports whether any network is active and connected, asking the ConnectivityManager.
 */
package com.xiao.globteam.app.myapplication.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * True when some network is connected.
     */
    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network info, or info that is not connected, the result is false.
        return info != null && info.isConnected();
    }
}

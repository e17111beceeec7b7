package com.xiao.globteam.app.myapplication.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * showMust: a toast for the user's own input, always shown, one per call.
 * showTest: a toast for server replies (VolleyUtil.errTost); it replaces the previous one so that
 * a burst of failed requests shows one message instead of a queue of them.
 */
public class ToastUtil {
    private static Toast testToast;

    public static void showMust(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showTest(Context context, String msg) {
        if (testToast != null) {
            testToast.cancel();
        }
        testToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        testToast.show();
    }
}

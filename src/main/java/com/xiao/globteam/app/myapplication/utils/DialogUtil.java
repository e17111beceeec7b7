package com.xiao.globteam.app.myapplication.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * The one loading dialog of the app: a spinning wheel in a dark box. A new showLoading replaces
 * the dialog still showing; dismissLoading (also called by every VolleyUtil callback) closes it.
 */
public class DialogUtil {
    private static Dialog loadingDialog;

    /**
     * cancelable: whether Back closes the dialog. Callers pass true for short user actions
     * (verify code, unfollow, clear cache) and false for page loads and uploads.
     */
    public static void showLoading(Context context, boolean cancelable) {
        dismissLoading();
        int size = Util.dip2px(context, 40);
        int padding = Util.dip2px(context, 18);
        FrameLayout box = new FrameLayout(context);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(Util.dip2px(context, 10));
        box.setBackground(bg);
        box.addView(new ProgressWheel(context, null), new FrameLayout.LayoutParams(size, size, Gravity.CENTER));

        loadingDialog = new Dialog(context);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(box);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    public static void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the activity that showed it is already gone
                e.printStackTrace();
            }
        }
        loadingDialog = null;
    }
}

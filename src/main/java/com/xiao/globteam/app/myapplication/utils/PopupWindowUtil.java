package com.xiao.globteam.app.myapplication.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Bottom popups for views the callers inflate. The LinearLayout a caller hands in (pop_linear of
 * its screen, any LinearLayout on it) is the parent the popup is shown over; the screen behind a
 * menu popup is dimmed by the popup window itself (dim behind), so it comes back as soon as the
 * popup closes, however it closes.
 */
public class PopupWindowUtil {
    private static final float DIM = 0.5f;

    /**
     * Menu at the bottom (shopping links). A tap outside or Back closes it.
     */
    public static PopupWindow showPopImg(Context context, View view, LinearLayout layout) {
        PopupWindow pop = create(view, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
        dimBehind(pop);
        return pop;
    }

    /**
     * Full-screen picker with a search field (country codes). Closed by dismiss2.
     */
    public static PopupWindow showPopImg3(Context context, View view, LinearLayout layout) {
        PopupWindow pop = create(view, ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
        return pop;
    }

    /**
     * Menu at the bottom that a tap outside does not close (remove account): only its own
     * buttons or Back close it.
     */
    public static PopupWindow showPopImgNoDiss(Context context, View view, LinearLayout layout) {
        final PopupWindow pop = create(view, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setOutsideTouchable(false);
        pop.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // swallow touches outside the content so they neither close the popup nor
                // reach the screen behind
                return event.getAction() == MotionEvent.ACTION_OUTSIDE
                        || event.getX() < 0 || event.getY() < 0
                        || event.getX() >= v.getWidth() || event.getY() >= v.getHeight();
            }
        });
        pop.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
        dimBehind(pop);
        return pop;
    }

    /**
     * Comment list with its input row, 400dp high at the bottom. The keyboard resizes it.
     */
    public static PopupWindow showPopComment(Context context, View view) {
        PopupWindow pop = create(view, Util.dip2px(context, 400));
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        dimBehind(pop);
        return pop;
    }

    /**
     * Single comment input row at the bottom, above the keyboard.
     */
    public static PopupWindow showPopCommentEdit(Context context, View view) {
        PopupWindow pop = create(view, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        return pop;
    }

    public static void dismiss(Context context, PopupWindow pop, LinearLayout layout) {
        dismiss2(context, pop);
    }

    public static void dismiss2(Context context, PopupWindow pop) {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    private static PopupWindow create(View view, int height) {
        // a view shown before is still attached to its old popup's window
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setOutsideTouchable(true);
        return pop;
    }

    private static void dimBehind(PopupWindow pop) {
        View container = pop.getContentView().getRootView();
        if (!(container.getLayoutParams() instanceof WindowManager.LayoutParams)) {
            return;
        }
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) container.getLayoutParams();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = DIM;
        WindowManager wm = (WindowManager) container.getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.updateViewLayout(container, params);
    }
}

/*
 * Tells single taps from double taps on a view. Each touch-down bumps a counter and schedules a
 * check after 200 ms, which calls oneClick or doubleClick by the count and then resets it. The
 * Handler binds to the constructing thread's Looper, so construct this on a thread that has one,
 * such as the main thread.
 */
package com.xiao.globteam.app.myapplication.listener;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class OnDoubleClickListener implements View.OnTouchListener {
    private static int timeout = 200;
    private MyClickCallBack myClickCallBack;
    private Handler handler;
    private int clickCount = 0;


    public OnDoubleClickListener(MyClickCallBack myClickCallBack) {
        this.myClickCallBack = myClickCallBack;
        handler = new Handler();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only ACTION_DOWN is handled, yet onTouch returns true for every event, consuming the
        // whole gesture so the view's own click handling never runs.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 更新点击次数
                clickCount++;
                // Each down posts its own check; the first to run clears the rest with
                // removeCallbacksAndMessages, so a burst gets one verdict.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Three or more downs within the window match neither branch, so nothing
                        // fires and the count just resets to 0.
                        if (clickCount == 1) {
                            myClickCallBack.oneClick();
                        } else if (clickCount == 2) {
                            myClickCallBack.doubleClick();
                        }
                        handler.removeCallbacksAndMessages(null);
                        clickCount = 0;
                    }
                }, timeout);

                break;
        }
        return true;
    }

    public interface MyClickCallBack {
        void oneClick();

        void doubleClick();
    }
}

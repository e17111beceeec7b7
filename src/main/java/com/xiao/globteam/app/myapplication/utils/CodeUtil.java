/*
 * Runs a 60-second resend countdown on the TextView used to request a verification code.
 * startCodePlay stores the view and context, then starts a single-thread scheduler that runs
 * ScrollTask once a second. Each run either decrements the static counter and sends message 1,
 * which shows the seconds left and disables clicks, or, once the counter is zero, sends message 2,
 * which makes the view clickable again and calls stopCodePlay. stopCodePlay uses the stored view
 * and context, so startCodePlay must run first.
 */
package com.xiao.globteam.app.myapplication.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.xiao.globteam.app.myapplication.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CodeUtil {

    private Context context;
    private TextView code;
    private static CodeUtil codeUtil;


    private CodeUtil() {
    }

    public static CodeUtil getInstance() {
        if (codeUtil == null) {
            codeUtil = new CodeUtil();
        }
        return codeUtil;
    }

    /**
     * Static, so the scheduler and counter are shared across the whole process rather than held
     * per view.
     */
    public static ScheduledExecutorService scheduledExecutorService;
    public static int second = 60;

    private class ScrollTask implements Runnable {
        @Override
        public void run() {
            synchronized (this) { //秒数减1并执行Mainhandler
                // The counter is decremented before the message is sent, so the first tick shows
                // 59. After 60 ticks it reaches 0, and the 61st tick sends message 2.
                if(second > 0){
                    second--;
                    myhandler.sendEmptyMessage(1);
                }else{
                    myhandler.sendEmptyMessage(2);
                }
            }
        }
    }

    /**
     * 利用线程池Scheduler 定时发送消息
     */
    public void startCodePlay(TextView codeView, Context context) {
        if (codeView != null) {
            this.code = codeView;
        }
        this.context=context;
        codeView.setTextColor(context.getResources().getColor(R.color.newviewcolor));
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first tick comes one second after start.
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 1, TimeUnit.SECONDS);   //第一次延迟1秒，以后每1秒执行一次
    }

    /**
     * Resetting second to 60 lets the next startCodePlay count down from the full minute again.
     */
    public void stopCodePlay() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
            code.setText("获取验证码");
            code.setTextColor(context.getResources().getColor(R.color.homeyellow));
            second=60;
        }
    }

    /**
     * 利用Handler，在界面中更新倒计时
     */
    private Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (code!=null){
                        code.setText(second + "秒后重发");
                        code.setClickable(false);
                    }
                    break;

                case 2:
                    if (code!=null){
                        code.setText("重新获取");
                        code.setClickable(true);
                        stopCodePlay();
                        second = 60;
                    }
                    break;
            }
        }
    };
}

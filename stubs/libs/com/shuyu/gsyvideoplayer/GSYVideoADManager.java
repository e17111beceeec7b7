// Stand-in for the com.shuyu.gsyvideoplayer library's GSYVideoADManager, written for this app.
package com.shuyu.gsyvideoplayer;

/**
 * The manager of advertisement players, kept apart from GSYVideoManager so an ad and a video can
 * be paused separately. This app has no ad players, so it never holds one.
 */
public class GSYVideoADManager extends GSYVideoBaseManager {

    private static final GSYVideoADManager INSTANCE = new GSYVideoADManager();

    public static void onPause() {
        INSTANCE.pauseCurrent();
    }

    public static void onResume() {
        INSTANCE.resumeCurrent();
    }

    public static void releaseAllVideos() {
        INSTANCE.releaseCurrent();
    }
}

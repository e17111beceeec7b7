// Stand-in for the com.shuyu.gsyvideoplayer library's GSYVideoManager, written for this app.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

/**
 * The manager of the app's ordinary players: a player that starts registers here.
 */
public class GSYVideoManager extends GSYVideoBaseManager {

    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /**
     * The list position of the playing row, or -1. Lists set it when they tie a player to a row;
     * nothing in this app does, so it stays -1.
     */
    public int getPlayPosition() {
        return -1;
    }

    /**
     * The tag of the list that owns the playing row; empty while no list has set one.
     */
    public String getPlayTag() {
        return "";
    }

    public static void onPause() {
        INSTANCE.pauseCurrent();
    }

    public static void onResume() {
        INSTANCE.resumeCurrent();
    }

    public static void releaseAllVideos() {
        INSTANCE.releaseCurrent();
    }

    /**
     * Leaves the library's own full-screen window if a player is in it. This stand-in never opens
     * that window (the app resizes the player itself), so there is nothing to leave.
     */
    public static boolean backFromWindowFull(Context context) {
        return false;
    }
}

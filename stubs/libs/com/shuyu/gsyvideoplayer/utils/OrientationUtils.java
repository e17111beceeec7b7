// Stand-in for the com.shuyu.gsyvideoplayer library's OrientationUtils, written for this app.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * Turns the screen for a player. The library also follows the orientation sensor; this stand-in
 * does not, so it only turns the screen back.
 */
public class OrientationUtils {

    private final Activity activity;

    /** The player is part of the library's signature; this stand-in does not need it. */
    public OrientationUtils(Activity activity, GSYVideoPlayer player) {
        this.activity = activity;
    }

    /** Stops following the sensor; this stand-in never follows it. */
    public void releaseListener() {
    }

    /**
     * Turns a landscape screen back to portrait. Returns the delay in ms to wait for the turn, or
     * 0 when the screen was not landscape.
     */
    public int backToProtVideo() {
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return 500;
        }
        return 0;
    }
}

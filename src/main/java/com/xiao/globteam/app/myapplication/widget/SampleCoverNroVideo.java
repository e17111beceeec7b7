package com.xiao.globteam.app.myapplication.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The player in feed rows: the standard thumb, start and back buttons. The feeds start it by
 * clicking its start button when it is idle or failed.
 */
public class SampleCoverNroVideo extends StandardGSYVideoPlayer {

    public SampleCoverNroVideo(Context context) {
        super(context);
    }

    public SampleCoverNroVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for the com.shuyu.gsyvideoplayer library's GSYVideoProgressListener, written for this app.
package com.shuyu.gsyvideoplayer.listener;

/**
 * Told the playback progress: percent played, percent buffered, position and duration in ms.
 */
public interface GSYVideoProgressListener {
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}

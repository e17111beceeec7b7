// Stand-in for the com.shuyu.gsyvideoplayer library's GSYVideoBaseManager, written for this app.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * Keeps the one player that is playing or paused, so that screens can pause, resume or stop it
 * without holding the player themselves.
 */
public abstract class GSYVideoBaseManager {

    private GSYVideoPlayer currentPlayer;

    /**
     * Makes player the current one. Only one video plays at a time, so a different current player
     * is stopped first.
     */
    public void setCurrentPlayer(GSYVideoPlayer player) {
        if (currentPlayer != null && currentPlayer != player) {
            currentPlayer.onVideoReset();
        }
        currentPlayer = player;
    }

    protected void pauseCurrent() {
        if (currentPlayer != null) {
            currentPlayer.onVideoPause();
        }
    }

    protected void resumeCurrent() {
        if (currentPlayer != null) {
            currentPlayer.onVideoResume();
        }
    }

    protected void releaseCurrent() {
        if (currentPlayer != null) {
            GSYVideoPlayer player = currentPlayer;
            currentPlayer = null;
            player.onVideoReset();
        }
    }
}

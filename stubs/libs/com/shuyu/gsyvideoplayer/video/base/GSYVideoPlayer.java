// Stand-in for the com.shuyu.gsyvideoplayer library's GSYVideoPlayer, written for this app.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;

/**
 * A video player's state and views. Nothing decodes video here: the thumb stays in view, and
 * playing only changes the state, the start button's icon and which player the manager holds.
 * <p>
 * Views: getLayoutId() returning 0 builds a thumb container, a centred start button and a back
 * button in code. A subclass that returns its own layout gets it inflated into this player and
 * must then hand its thumb container, start button and back button to initControls() in its
 * constructor, right after super().
 */
public class GSYVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl;
    protected ViewGroup mThumbImageViewLayout;
    protected View mStartButton;
    protected ImageView mBackButton;
    protected GSYVideoProgressListener mGSYVideoProgressListener;

    public GSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** 0 builds the default views in code; a layout id is inflated instead. */
    protected int getLayoutId() {
        return 0;
    }

    private void init(Context context) {
        if (getLayoutId() == 0) {
            FrameLayout thumb = new FrameLayout(context);
            thumb.setBackgroundColor(0xFF000000);
            addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            int startSize = dp(56);
            ImageView start = new ImageView(context);
            addView(start, new LayoutParams(startSize, startSize, Gravity.CENTER));

            int backSize = dp(40);
            ImageView back = new ImageView(context);
            back.setImageResource(android.R.drawable.ic_menu_revert);
            addView(back, new LayoutParams(backSize, backSize, Gravity.TOP | Gravity.START));

            initControls(thumb, start, back);
        } else {
            View.inflate(context, getLayoutId(), this);
        }
    }

    /**
     * Takes the player's parts. A click on the start button plays, pauses or resumes.
     */
    protected void initControls(ViewGroup thumbLayout, View startButton, ImageView backButton) {
        mThumbImageViewLayout = thumbLayout;
        mStartButton = startButton;
        mBackButton = backButton;
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });
        updateStartImage();
    }

    private void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        } else {
            startPlayLogic();
        }
    }

    /**
     * Sets the video to play. A player that was playing goes back to its start state. The cache
     * flag and the title are accepted and not used: nothing is downloaded, and this player shows
     * no title. Returns true when the url was taken.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        setState(CURRENT_STATE_NORMAL);
        return true;
    }

    /**
     * Starts playing: this becomes the manager's current player (any other stops) and the state
     * is playing. With no url the state is error. The position stays at 0, since nothing decodes.
     */
    public void startPlayLogic() {
        if (TextUtils.isEmpty(mUrl)) {
            setState(CURRENT_STATE_ERROR);
            return;
        }
        GSYVideoManager.instance().setCurrentPlayer(this);
        setState(CURRENT_STATE_PLAYING);
        reportProgress();
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            setState(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            setState(CURRENT_STATE_PLAYING);
            reportProgress();
        }
    }

    /** Stops the video; the player returns to its start state with the same url. */
    public void onVideoReset() {
        setState(CURRENT_STATE_NORMAL);
    }

    /** Tells the progress listener the position, which stays at 0 as nothing decodes. */
    private void reportProgress() {
        if (mGSYVideoProgressListener != null) {
            mGSYVideoProgressListener.onProgress(0, 0, 0, 0);
        }
    }

    private void setState(int state) {
        mCurrentState = state;
        updateStartImage();
    }

    private void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public View getStartButton() {
        return mStartButton;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    /** The player in use; the library's full-screen copy does not exist here, so always this. */
    public GSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }

    /** Shows view (usually the cover image) in the thumb container, filling it. */
    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Switches the animation into the library's full-screen window, which this stand-in does not
     * open; nothing to switch.
     */
    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}

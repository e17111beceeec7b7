package com.xiao.globteam.app.myapplication.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;

/**
 * The video player of the details screen. Besides the thumb, start and back buttons it has a
 * caption toggle (iv_addCaption), a full-screen button (fullscreen) and a comment button
 * (ll_videp_comment). A click on any of these three reaches the item click listener with the
 * clicked view itself and position 0; the screen tells them apart by id.
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {

    private ImageView ivAddCaption;
    private OnItemClickListener mOnItemClickListener;

    public SampleCoverVideo(Context context) {
        super(context);
        initView();
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sample_cover_video;
    }

    private void initView() {
        initControls((ViewGroup) findViewById(R.id.video_thumb), findViewById(R.id.video_start),
                (ImageView) findViewById(R.id.video_back));
        ivAddCaption = (ImageView) findViewById(R.id.iv_addCaption);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, 0);
                }
            }
        };
        ivAddCaption.setOnClickListener(listener);
        findViewById(R.id.fullscreen).setOnClickListener(listener);
        findViewById(R.id.ll_videp_comment).setOnClickListener(listener);
    }

    /**
     * Shows the caption toggle when the video has captions and hides it when it has none.
     */
    public void isVivb(boolean visible) {
        ivAddCaption.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}

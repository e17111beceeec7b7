// Stand-in for the com.jcodecraeer.xrecyclerview library's LoadingMoreFooter, written for this app.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The last row of an XRecyclerView: a spinner and a text for the load-more state. It is hidden
 * while nothing is loading.
 */
public class LoadingMoreFooter extends LinearLayout {

    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_NOMORE = 2;

    private ProgressBar progressBar;
    private TextView textView;

    public LoadingMoreFooter(Context context) {
        super(context);
        init(context);
    }

    public LoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(0xFF999999);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = padding;
        addView(textView, textParams);

        setState(STATE_COMPLETE);
    }

    /**
     * The library offers several spinner animations; this stand-in has only the platform spinner,
     * so every style shows it.
     */
    public void setProgressStyle(int style) {
    }

    public void setState(int state) {
        switch (state) {
            case STATE_LOADING:
                progressBar.setVisibility(View.VISIBLE);
                textView.setText("Loading...");
                setVisibility(View.VISIBLE);
                break;
            case STATE_NOMORE:
                progressBar.setVisibility(View.GONE);
                textView.setText("No more");
                setVisibility(View.VISIBLE);
                break;
            default:
                progressBar.setVisibility(View.GONE);
                textView.setText("Loaded");
                setVisibility(View.GONE);
                break;
        }
    }
}

/*
 * Each scroll step compares the new and the old vertical offset with the two edges, 0 and the
 * child's height minus the view's height. Nothing is reported until a listener is set or while the
 * view has no child.
 */
package com.xiao.globteam.app.myapplication.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports reaching its top or its bottom, once each time the edge is reached.
 */
public class CustomScrollView extends ScrollView {

    private OnScrollChangeListener onScrollChangeListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener == null || getChildCount() == 0) {
            return;
        }
        // The largest scroll offset. For example, a child 2000 px tall in an 800 px view gives end
        // 1200.
        int end = getChildAt(0).getMeasuredHeight() - getHeight();
        // Requiring the old offset to be away from the edge fires the callback on the step that
        // reaches it, not again while it stays there.
        if (t <= 0 && oldt > 0) {
            onScrollChangeListener.onScrollToStart();
        } else if (t >= end && oldt < end) {
            onScrollChangeListener.onScrollToEnd();
        }
    }

    public interface OnScrollChangeListener {
        void onScrollToStart();

        void onScrollToEnd();
    }
}

// Stand-in for the com.sak.ultilviewlib library's UltimateRefreshView, written for this app.
package com.sak.ultilviewlib;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sak.ultilviewlib.adapter.BaseHeaderAdapter;
import com.sak.ultilviewlib.interfaces.OnFooterRefreshListener;
import com.sak.ultilviewlib.interfaces.OnHeaderRefreshListener;

/**
 * A vertical LinearLayout around one scrolling child declared inside it in the layout. A pull
 * down while that child is at its top reveals the header, a pull up while it is at its bottom
 * reveals the footer; releasing past the full header or footer height refreshes or loads more
 * until the matching complete call hides it again. The header sits above the child with a
 * negative top margin, the footer below it, and a pull moves that margin.
 */
public class UltimateRefreshView extends LinearLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL_HEADER = 1;
    private static final int STATE_PULL_FOOTER = 2;
    private static final int STATE_HEADER_REFRESHING = 3;
    private static final int STATE_FOOTER_REFRESHING = 4;
    /** Finger travel per pixel the header or footer moves. */
    private static final float DRAG_RATE = 2f;
    private static final int FOOTER_HEIGHT_DP = 50;

    private BaseHeaderAdapter headerAdapter;
    private View headerView;
    private int headerHeight;
    private TextView footerView;
    private int footerHeight;
    private OnHeaderRefreshListener headerRefreshListener;
    private OnFooterRefreshListener footerRefreshListener;
    private int state = STATE_IDLE;
    private int touchSlop;
    private float downY;
    private float lastY;
    private float pulled;
    private int offset;

    public UltimateRefreshView(Context context) {
        super(context);
        init(context);
    }

    public UltimateRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setBaseHeaderAdapter(BaseHeaderAdapter adapter) {
        headerAdapter = adapter;
        headerView = adapter.getHeaderView();
        headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = headerView.getMeasuredHeight();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        params.topMargin = -headerHeight;
        addView(headerView, 0, params);
    }

    /**
     * Adds the built-in footer: a text that follows the pull up.
     */
    public void setBaseFooterAdapter() {
        footerView = new TextView(getContext());
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextColor(0xFF999999);
        footerView.setText("Pull up to load more");
        footerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, FOOTER_HEIGHT_DP,
                getResources().getDisplayMetrics());
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerRefreshListener = listener;
    }

    public void onHeaderRefreshComplete() {
        if (state == STATE_HEADER_REFRESHING) {
            state = STATE_IDLE;
            setOffset(0);
            headerAdapter.headerRefreshComplete();
        }
    }

    public void onFooterRefreshComplete() {
        if (state == STATE_FOOTER_REFRESHING) {
            state = STATE_IDLE;
            setOffset(0);
            footerView.setText("Pull up to load more");
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                lastY = downY;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startPull(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                lastY = downY;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == STATE_IDLE) {
                    startPull(ev);
                } else if (state == STATE_PULL_HEADER || state == STATE_PULL_FOOTER) {
                    pulled += ev.getRawY() - lastY;
                    lastY = ev.getRawY();
                    movePull();
                }
                return true;
            case MotionEvent.ACTION_UP:
                releasePull(true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                releasePull(false);
                return true;
            default:
                return true;
        }
    }

    /** Starts a pull once the finger has moved past the touch slop toward an end the child is at. */
    private boolean startPull(MotionEvent ev) {
        if (state != STATE_IDLE) {
            return state == STATE_PULL_HEADER || state == STATE_PULL_FOOTER;
        }
        float dy = ev.getRawY() - downY;
        if (dy > touchSlop && headerView != null && !canChildScroll(-1)) {
            state = STATE_PULL_HEADER;
        } else if (dy < -touchSlop && footerView != null && !canChildScroll(1)) {
            state = STATE_PULL_FOOTER;
        } else {
            return false;
        }
        pulled = 0;
        lastY = ev.getRawY();
        return true;
    }

    private void movePull() {
        if (state == STATE_PULL_HEADER) {
            setOffset(Math.max(0, (int) (pulled / DRAG_RATE)));
            if (offset >= headerHeight) {
                headerAdapter.releaseViewToRefresh(offset);
            } else {
                headerAdapter.pullViewToRefresh(offset);
            }
        } else {
            setOffset(Math.min(0, (int) (pulled / DRAG_RATE)));
            footerView.setText(-offset >= footerHeight ? "Release to load more" : "Pull up to load more");
        }
    }

    private void releasePull(boolean released) {
        if (state == STATE_PULL_HEADER) {
            if (released && offset >= headerHeight) {
                state = STATE_HEADER_REFRESHING;
                setOffset(headerHeight);
                headerAdapter.headerRefreshing();
                if (headerRefreshListener != null) {
                    headerRefreshListener.onHeaderRefresh(this);
                }
            } else {
                state = STATE_IDLE;
                setOffset(0);
                headerAdapter.pullViewToRefresh(0);
            }
        } else if (state == STATE_PULL_FOOTER) {
            if (released && -offset >= footerHeight) {
                state = STATE_FOOTER_REFRESHING;
                setOffset(-footerHeight);
                footerView.setText("Loading...");
                if (footerRefreshListener != null) {
                    footerRefreshListener.onFooterRefresh(this);
                }
            } else {
                state = STATE_IDLE;
                setOffset(0);
                footerView.setText("Pull up to load more");
            }
        }
    }

    /**
     * Shows offset pixels of the header (positive) or of the footer (negative) by moving the top
     * margin of the first child.
     */
    private void setOffset(int offset) {
        this.offset = offset;
        View top = getChildAt(0);
        LayoutParams params = (LayoutParams) top.getLayoutParams();
        params.topMargin = (headerView != null ? -headerHeight : 0) + offset;
        top.setLayoutParams(params);
    }

    private boolean canChildScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                View target = findScrollingView(child);
                return (target != null ? target : child).canScrollVertically(direction);
            }
        }
        return false;
    }

    /** The view itself if it scrolls, else the first scrolling view inside it, else null. */
    private View findScrollingView(View view) {
        if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollingView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

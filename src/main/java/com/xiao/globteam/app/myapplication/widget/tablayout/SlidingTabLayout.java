/*
 * Builds one clickable text tab per page of a ViewPager's adapter in a horizontally scrolling row,
 * and keeps the highlighted tab, its underline and the pager's page in step. setViewPager needs
 * the pager's adapter to be set already; it subscribes to page changes and creates the tabs.
 * Tapping a tab only moves the pager, whose page-selected callback calls setCurrentTab. That call
 * restyles every tab, scrolls the selected one toward the centre and has onDraw draw the underline
 * beneath the tab stored in currentTab.
 */
package com.xiao.globteam.app.myapplication.widget.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.xiao.globteam.app.myapplication.R;

/**
 * A row of text tabs, one per page title of a ViewPager's adapter. The current page's tab is
 * highlighted and underlined; tapping a tab selects its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private LinearLayout tabsContainer;
    private ViewPager viewPager;
    /**
     * Index that onDraw reads to place the underline; only setCurrentTab changes it.
     */
    private int currentTab = 0;
    private Paint indicatorPaint = new Paint();
    private int indicatorHeight;
    private int selectColor;
    private int normalColor = Color.parseColor("#999999");

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // fillViewport stretches the tab row to at least this view's width, so the equally
        // weighted tabs share the full width when they fit.
        setFillViewport(true);
        // ViewGroups skip onDraw by default; without this the underline would never be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        selectColor = getResources().getColor(R.color.fllow_bg);
        indicatorPaint.setColor(selectColor);
        indicatorHeight = dp(2);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentTab(position);
            }
        });
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // Titles and count are read once, here; an adapter with zero pages leaves the row empty,
        // so no underline or scroll happens.
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(dp(15), 0, dp(15), 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tab does not restyle itself; the onPageSelected callback above does, so
                    // swipes and taps take the same path.
                    SlidingTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Styles the page already showing, since onPageSelected reports only later changes.
        setCurrentTab(viewPager.getCurrentItem());
    }

    private void setCurrentTab(int position) {
        currentTab = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? selectColor : normalColor);
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
        // With a 1000px-wide view and a 200px tab starting at 900, the target is 900 - (1000 -
        // 200) / 2 = 500, which places the tab at 400 to 600, centred; a position with no tab
        // gives null and nothing scrolls.
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Keeps the selected tab in view when the row is wider than the screen.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        // Redraws so onDraw moves the underline to the new currentTab.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab != null) {
            // The canvas is in scrolled content coordinates, so the tab's left and right line up
            // with it on screen; the bar is inset 10dp per side and fills the bottom 2dp.
            canvas.drawRect(tab.getLeft() + dp(10), getHeight() - indicatorHeight,
                    tab.getRight() - dp(10), getHeight(), indicatorPaint);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}

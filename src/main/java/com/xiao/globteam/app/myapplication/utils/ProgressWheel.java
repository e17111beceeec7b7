/*
 * The wheel keeps no animation state of its own. Each onDraw works out the arc from the uptime
 * clock and asks for another frame, so the spin and the breathing never drift. onSizeChanged fixes
 * a centered square box for both rings, which onDraw reuses.
 */
package com.xiao.globteam.app.myapplication.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Indeterminate loading wheel: a faint ring with an arc that turns once a second and grows and
 * shrinks while it turns. It animates only while it is visible and drawn.
 */
public class ProgressWheel extends View {
    private static final int RIM_COLOR = 0x33FFFFFF;
    private static final int BAR_COLOR = 0xFFFFC930;
    private static final long TURN_MS = 1000;
    private static final long BREATH_MS = 1600;

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both strokes are 3 dp wide.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(stroke);
        rimPaint.setColor(RIM_COLOR);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(stroke);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(BAR_COLOR);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A 40 dp square is preferred, and resolveSize lets the parent's exact or at-most limits
        // override it.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The box is inset by half the stroke so that the stroke is not clipped at the view's
        // edges.
        float half = barPaint.getStrokeWidth() / 2;
        // Example: w 120, h 100, no padding, stroke 6 gives side 100, left 10, top 0 and bounds
        // (13, 3, 107, 97).
        float side = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - side) / 2;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - side) / 2;
        bounds.set(left + half, top + half, left + side - half, top + side - half);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        // The start angle advances 360 degrees per TURN_MS: 250 ms into a turn gives 90 degrees.
        float start = 360f * (now % TURN_MS) / TURN_MS;
        // phase runs 0 to 1 over each BREATH_MS; at phase 0.25 the sweep is 30 + 240 * 0.5 = 150
        // degrees.
        float phase = (float) (now % BREATH_MS) / BREATH_MS;
        // sweep goes 30 -> 270 -> 30 degrees
        float sweep = 30 + 240 * (phase < 0.5f ? phase * 2 : (1 - phase) * 2);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        canvas.drawArc(bounds, start, sweep, false, barPaint);
        // A new frame is requested only while the view is VISIBLE and onDraw actually ran, which
        // stops the loop otherwise.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}

/*
 * Two TextViews stacked vertically: the content and a toggle that stays hidden until needed.
 * update counts the text's lines with a StaticLayout at the given width, compares the count with
 * maxLines, and sets the content's line limit, its ellipsis and the toggle's label. A tap on the
 * toggle flips isExpand and runs update again.
 */
package com.xiao.globteam.app.myapplication.widget;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiao.globteam.app.myapplication.R;

/**
 * A text collapsed to setMaxLines lines. When it needs more lines at the width given by
 * initWidth, a "more" toggle below it expands it fully and then reads "close" to collapse it
 * again.
 */
public class ExpandTextView extends LinearLayout {

    private TextView tvContent;
    private TextView tvToggle;
    private CharSequence text = "";
    /**
     * While this is 0, update treats the text as short, so no toggle is ever shown.
     */
    private int width = 0;
    /**
     * The default allows unlimited lines, so nothing collapses until setMaxLines is called.
     */
    private int maxLines = Integer.MAX_VALUE;
    private boolean isExpand = false;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tvContent = new TextView(context);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvContent.setTextColor(getResources().getColor(R.color.black));
        addView(tvContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tvToggle = new TextView(context);
        tvToggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvToggle.setTextColor(getResources().getColor(R.color.fllow_bg));
        tvToggle.setVisibility(GONE);
        tvToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isExpand = !isExpand;
                update();
            }
        });
        addView(tvToggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The text width in px used to count lines.
     */
    public void initWidth(int width) {
        // update is not run here, so initWidth has to come before setCloseText or setMaxLines to
        // take effect.
        this.width = width;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        update();
    }

    /**
     * Sets the text, collapsed.
     */
    public void setCloseText(CharSequence text) {
        this.text = text;
        isExpand = false;
        tvContent.setText(text);
        update();
    }

    public CharSequence getText() {
        return text;
    }

    private void update() {
        // Too narrow a width, empty text, or text that already fits all show the full text with no
        // toggle.
        if (width <= 0 || TextUtils.isEmpty(text) || countLines() <= maxLines) {
            tvContent.setMaxLines(Integer.MAX_VALUE);
            tvContent.setEllipsize(null);
            tvToggle.setVisibility(GONE);
            return;
        }
        tvToggle.setVisibility(VISIBLE);
        if (isExpand) {
            tvContent.setMaxLines(Integer.MAX_VALUE);
            tvContent.setEllipsize(null);
            tvToggle.setText(R.string.expand_text_close);
        } else {
            // For example, text that wraps to 5 lines with maxLines 3 shows 3 lines ending in an
            // ellipsis and a "more" toggle.
            tvContent.setMaxLines(maxLines);
            tvContent.setEllipsize(TextUtils.TruncateAt.END);
            tvToggle.setText(R.string.expand_text_more);
        }
    }

    private int countLines() {
        // Uses the content view's own paint, line spacing multiplier 1, extra spacing 0 and no
        // font padding, so the count matches the full, unshortened text at this width.
        StaticLayout layout = new StaticLayout(text, tvContent.getPaint(), width,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);
        return layout.getLineCount();
    }
}

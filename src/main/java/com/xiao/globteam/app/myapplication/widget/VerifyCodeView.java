/*
 * Shows a six-digit numeric code as six outlined boxes, while one EditText stacked over them takes
 * the keyboard input; its text and background are transparent and it has no cursor. After each
 * text change, the watcher copies one character into each box. It also compares the new length
 * with the previous one to tell a registered InputCompleteListener that the code was finished or
 * shortened.
 */
package com.xiao.globteam.app.myapplication.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Entry of a 6-digit code: a row of digit boxes under one transparent EditText (the last child)
 * that takes the typing. inputComplete fires when the 6th digit is typed, invalidContent when a
 * digit is deleted.
 */
public class VerifyCodeView extends RelativeLayout {

    private static final int MAX = 6;
    private EditText editText;
    private TextView[] textViews = new TextView[MAX];
    private InputCompleteListener inputCompleteListener;
    /**
     * Length seen by the previous afterTextChanged call; comparing against it fires inputComplete
     * once per climb to six digits, not again while six stay.
     */
    private int lastLength = 0;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout boxes = new LinearLayout(context);
        boxes.setOrientation(LinearLayout.HORIZONTAL);
        // Each box gets 4dp on both sides, so neighbouring boxes sit 8dp apart.
        int margin = dp(4);
        for (int i = 0; i < MAX; i++) {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            textView.setTextColor(Color.BLACK);
            GradientDrawable box = new GradientDrawable();
            box.setStroke(dp(1), Color.parseColor("#999999"));
            box.setCornerRadius(dp(4));
            textView.setBackground(box);
            // Width 0 with weight 1 splits the row equally among the six boxes; the 48dp height
            // matches the EditText laid over them.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp(48), 1);
            lp.setMargins(margin, 0, margin, 0);
            boxes.addView(textView, lp);
            textViews[i] = textView;
        }
        // The boxes go in first so the EditText, added last, lies on top and receives the taps and
        // focus.
        addView(boxes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX)});
        editText.setTextColor(Color.TRANSPARENT);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                for (int i = 0; i < MAX; i++) {
                    // Boxes past the typed length are emptied: with "123" boxes 0 to 2 show 1, 2,
                    // 3 and boxes 3 to 5 are cleared, which also removes a just-deleted digit.
                    textViews[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
                }
                int length = code.length();
                if (inputCompleteListener != null) {
                    // Typing the sixth digit (5 to 6) or setting all six at once (0 to 6) fires
                    // inputComplete; any shrink, such as 6 to 5 or 3 to 0, fires invalidContent.
                    if (length == MAX && lastLength < MAX) {
                        inputCompleteListener.inputComplete();
                    } else if (length < lastLength) {
                        inputCompleteListener.invalidContent();
                    }
                }
                // Updated even with no listener, so one set later compares against the true
                // current length.
                lastLength = length;
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));
    }

    public String getEditContent() {
        return editText.getText().toString();
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    private int dp(int value) {
        // Converts dp to pixels for the screen density and truncates; at density 2.75, dp(4) gives
        // 11.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface InputCompleteListener {
        void inputComplete();

        void invalidContent();
    }
}

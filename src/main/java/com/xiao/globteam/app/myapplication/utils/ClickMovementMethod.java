/*
 * Makes links inside a TextView open the user details screen when tapped. It finds the character
 * under the touch and checks whether it carries both a ClickableSpan and a URLSpan; on finger-up
 * it passes the span's URL to UserDetailsActivity. getInstance writes the given context and type
 * into static fields and returns one shared listener, so navigation uses whichever context was
 * passed last. Down and up events over such a link return true; every other event returns false.
 */
package com.xiao.globteam.app.myapplication.utils;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.xiao.globteam.app.myapplication.activity.UserDetailsActivity;

import org.json.JSONObject;

public class ClickMovementMethod implements View.OnTouchListener {

    public static String type;
    public static Context context;
    public JSONObject myJsonObject;

    private static ClickMovementMethod sInstance;
    private static String url ="";

    public static ClickMovementMethod getInstance(Context context, String type) {
        ClickMovementMethod.context = context;
        ClickMovementMethod.type = type;

        if (sInstance == null) {
            sInstance = new ClickMovementMethod();
        }

        return sInstance;
    }

    @Override
    public boolean onTouch(View widget, MotionEvent event) {
        TextView tv = (TextView) widget;
        CharSequence text = tv.getText();// get the text of our widget
        // A Spannable is built from the text so spans can be queried even when getText() returns a
        // plain CharSequence.
        Spannable stext = Spannable.Factory.getInstance().newSpannable(text);// get the spannable of our text

        boolean consume = false;//if in the area of click span consume = true else = false

        // Only down and up are examined, so move and cancel events always return false.
        if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch point from view coordinates into layout coordinates: padding is
            // subtracted, then scroll is added, e.g. x=120 with left padding 20 and scrollX 0
            // gives x=100.
            x -= tv.getTotalPaddingLeft();
            y -= tv.getTotalPaddingTop();

            x += tv.getScrollX();
            y += tv.getScrollY();

            Layout layout = tv.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-length range at off returns the spans that cover that character offset.
            ClickableSpan[] link = stext.getSpans(off, off, ClickableSpan.class);
            URLSpan[] urlSpan = stext.getSpans(off, off, URLSpan.class);
            if(link.length != 0 && urlSpan.length != 0) {

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    url=urlSpan[0].getURL();
                    // Removes every backslash-quote pair from the URL before passing it on.
                    String cleanUrl = url.replace("\\\"","");
                    UserDetailsActivity.startIntent(context,cleanUrl,"");
                }
                consume = true;
            } else {
                consume = false;
            }
        }else {
            consume = false;
        }
        return consume;
    }
}

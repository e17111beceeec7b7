package com.xiao.globteam.app.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import com.xiao.globteam.app.myapplication.activity.WelcomeActivity;


/** Helpers of the post screens' tests: a post opened from its share link, and the app's popups. */
public abstract class DetailsBase extends AppTest {
    protected static final String VIDEO_LINK = "https://cloud.share.example/ct-web/static/share.jsp?itemType=VIDEO&itemId=";
    protected static final String IMAGE_LINK = "https://share.app.example/ct-web/static/share.jsp?itemType=IMAGE&itemId=";

    /** Signs the seed user with this phone in, then taps a share link of a post, as from another app. */
    protected static <T extends Activity> T openLink(String phone, String link, Class<T> screen) {
        storeAccount(phone, "pass1234");
        startApp();
        launch(WelcomeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        T post = follow(screen);
        // the post, its comments and the recommendations have arrived (a video's header, which
        // holds them, is in the screen once the recommendations are)
        waitUntil(() -> post.findViewById(R.id.ll_loading).getVisibility() == View.GONE
                && isShown(post, R.id.ll_share) && isShown(post, R.id.recycleview_comment)
                && ((RecyclerView) post.findViewById(R.id.recycleview_comment)).getAdapter() != null);
        return post;
    }

    protected static boolean isShown(Activity screen, int id) {
        View view = screen.findViewById(id);
        return view != null && view.isShown();
    }

    /** The shown text view holding this text, in the window on top first (popups, dialogs). */
    protected static TextView shown(String text) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            TextView found = shownIn(windows.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static TextView shownIn(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = shownIn(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The comment row (ll_comment) showing this text in the window on top. */
    protected static View commentRow(String text) {
        waitUntil(() -> shown(text) != null);
        View view = shown(text);
        while (view.getId() != R.id.ll_comment) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A view of the window on top (a popup's, a dialog's, or the last screen's). */
    protected static <T extends View> T onTop(int id) {
        return topWindow().findViewById(id);
    }

    protected static View topWindow() {
        List<View> windows = windows();
        return windows.get(windows.size() - 1);
    }

    private static List<View> windows() {
        try {
            Object global = ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance");
            return ReflectionHelpers.getField(global, "mViews");
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}

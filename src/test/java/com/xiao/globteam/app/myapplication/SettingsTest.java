/*
 * Checks the settings screen opened from a signed-in Me tab: the image cache size and its
 * clearing, the version check with its update paths on a mobile network and on Wi-Fi, and the
 * help, terms and privacy pages. openMe signs in, opens Me once and adds a listener to the app's
 * Volley queue. openSettings clears a flag that the listener sets, then waits for it, so each test
 * sees the screen after the version request has finished. Dialogs are read through ShadowDialog's
 * latest dialog.
 */
package com.xiao.globteam.app.myapplication;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.xiao.globteam.app.myapplication.activity.HtmlActivity;
import com.xiao.globteam.app.myapplication.activity.MainActivity;
import com.xiao.globteam.app.myapplication.activity.SeetingActivity;
import com.xiao.globteam.app.myapplication.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 39-41: Me -> Settings: the image cache, the update check, help, terms and privacy. */
public class SettingsTest extends AppTest {
    /**
     * The Me fragment's root view; null means openMe hasn't run yet, so openSettings runs it
     * first.
     */
    private View me;
    /**
     * Set by the queue listener once any finished request's URL holds the version path; |= keeps
     * it true until openSettings clears it.
     */
    private boolean versionAnswered;

    /** Signs in and opens the Me tab. */
    private void openMe() {
        storeAccount("13800000001", "pass1234");
        MainActivity main = startApp();
        click(main, R.id.tab_me);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                me = f.getView();
            }
        }
        // Added once for each openMe call, and it stays on the app's queue.
        MyApplication.getQueue().addRequestFinishedListener((RequestQueue.RequestFinishedListener<Object>) r ->
                versionAnswered |= r.getUrl().contains("/client/version/android"));
    }

    /** Taps the Me tab's settings button and waits for the version check. */
    private SeetingActivity openSettings() {
        if (me == null) {
            openMe();
        }
        versionAnswered = false;
        click(me.findViewById(R.id.title_iv));
        SeetingActivity settings = follow(SeetingActivity.class);
        waitUntil(() -> versionAnswered);
        return settings;
    }

    private static String text(Object host, int id) {
        // A host that is neither a Dialog nor an Activity throws ClassCastException, as does a
        // view that is not a TextView.
        View v = host instanceof Dialog ? ((Dialog) host).findViewById(id) : ((Activity) host).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static long bytesIn(File dir) {
        long bytes = 0;
        // listFiles gives null for a folder that doesn't exist, which counts as 0 bytes; only the
        // folder's own files are summed.
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            bytes += f.length();
        }
        return bytes;
    }

    @Test
    public void clearsTheImageCacheAfterTheConfirm() {
        // Glide outlives a test: built again here, it caches in this test's folder.
        Glide.tearDown();
        openMe();
        // the Home feeds, left for Me before their first pages came, have them and show their pictures
        waitUntil(() -> requestsWaiting("").isEmpty());
        // Glide's disk cache folder under the app's cache directory.
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache");
        // The pictures seen so far have reached the cache once its size holds for half a second.
        long[] seen = {-1, System.nanoTime()};
        waitUntil(() -> {
            long now = bytesIn(cache);
            if (now != seen[0]) {
                seen[0] = now;
                seen[1] = System.nanoTime();
            }
            // 500_000_000 ns is half a second with no change and a non-empty cache.
            return now > 0 && System.nanoTime() - seen[1] > 500_000_000L;
        });
        SeetingActivity settings = openSettings();
        long bytes = bytesIn(cache);
        String size = text(settings, R.id.tv_clear_cache_M);
        // The label must be in KB and match bytes / 1024 within 0.01; for example 20480 bytes
        // allows "20.00KB" or "20KB".
        assertTrue(size, size.matches("[0-9.]+KB")
                && Math.abs(Double.parseDouble(size.replace("KB", "")) - bytes / 1024.0) < 0.01);

        click(settings, R.id.ll_clear_cache);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm message quotes the size shown on the screen.
        assertTrue(text(confirm, R.id.dialog_message).contains(size));
        click(confirm.findViewById(R.id.dialog_positive));

        assertEquals(settings.getString(R.string.no_cache), text(settings, R.id.tv_clear_cache_M));
        click(settings, R.id.ll_clear_cache);
        // With no cache the tap shows no new dialog, so the latest is the earlier confirm, now
        // dismissed.
        assertFalse("no second confirm", ShadowDialog.getLatestDialog().isShowing());
        // The files may be deleted after the label changes, hence the wait.
        waitUntil(() -> !cache.exists() || cache.list().length == 0);
        click(settings, R.id.title_back);
        // A reopened screen measures the cache again and shows "0B".
        assertEquals("0B", text(openSettings(), R.id.tv_clear_cache_M));
    }

    @Test
    public void newerVersionShowsTheBadgeAndDownloads() {
        // The server now reports a newer version than the installed V1.0.0, so the badge must
        // show.
        store.setLatestVersion("1.0.10", "Faster feeds.", "/static/app_update.apk");
        SeetingActivity settings = openSettings();
        // The download link is the base URL kept in preferences under "URL" plus the path the
        // server reported.
        String apk = MyApplication.spUtil.get("URL") + "/static/app_update.apk";
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_need_update).getVisibility());
        assertEquals("V1.0.0", text(settings, R.id.setting_versionName));

        // On a mobile network the browser gets the link.
        click(settings, R.id.ll_version_update);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("Faster feeds.", text(update, R.id.dialog_message));
        click(update.findViewById(R.id.dialog_update));
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(apk, browser.getDataString());

        // On Wi-Fi the DownloadManager gets it.
        ConnectivityManager cm = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected Wi-Fi network, which switches the update from the
        // browser to DownloadManager.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        click(settings, R.id.ll_version_update);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update));
        ShadowDownloadManager downloads = Shadows.shadowOf((DownloadManager) settings.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = Shadows.shadowOf(downloads.getRequest(0));
        assertEquals(apk, request.getUri().toString());
        // The file goes to a Download folder under the name taken from the link.
        assertTrue(request.getDestination().getPath().endsWith("/Download/app_update.apk"));
    }

    @Test
    public void equalOrOlderVersionShowsNoBadge() {
        // With the Store's default latest version, no badge shows.
        SeetingActivity settings = openSettings();
        assertEquals(View.GONE, settings.findViewById(R.id.tv_need_update).getVisibility());
        click(settings, R.id.title_back);

        store.setLatestVersion("0.9.12", "Older.", "/static/app_update.apk");
        settings = openSettings();
        assertEquals(View.GONE, settings.findViewById(R.id.tv_need_update).getVisibility());
        click(settings, R.id.ll_version_update);
        // Tapping update with no newer version shows the "latest version" message in a dialog.
        assertEquals(settings.getString(R.string.is_the_last_version),
                text(ShadowDialog.getLatestDialog(), R.id.dialog_message));
    }

    @Test
    public void helpTermsAndPrivacyOpenTheirPages() {
        SeetingActivity settings = openSettings();
        // Each row pairs a tappable row id with the page title string it must open; urls lines up
        // with rows by index.
        int[][] rows = {{R.id.ll_help, R.string.settings_help}, {R.id.ll_terms_of_use, R.string.settings_terms_of_use},
                {R.id.ll_privace_pollcy, R.string.settings_privacy_policy}};
        String[] urls = {"http://m.app-site.example/cn/col.jsp?id=105&_sc", "http://m.app-site.example/nd.jsp?id=13&_sc=3",
                "http://m.app-site.example/nd.jsp?id=12&_sc=3"};
        for (int i = 0; i < rows.length; i++) {
            click(settings, rows[i][0]);
            HtmlActivity page = follow(HtmlActivity.class);
            assertEquals(settings.getString(rows[i][1]), text(page, R.id.tv_title));
            assertEquals(urls[i], Shadows.shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
            click(page, R.id.iv_back);
            // The back button must finish the page so the next row is tapped on the settings
            // screen.
            assertTrue(page.isFinishing());
        }
    }
}

package com.xiao.globteam.app.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.xiao.globteam.app.myapplication.activity.MainActivity;
import com.xiao.globteam.app.myapplication.activity.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Base of the app's tests: the backend stand-in runs on this machine, and the app's own "URL"
 * setting points at it, as it would at the real backend. The system property backend.url points
 * the app at a stand-in started by hand instead (then there is no store to look into).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static BackendServer server;
    protected Store store;

    @Before
    public void pointAppAtBackend() throws IOException {
        String url = System.getProperty("backend.url");
        if (url == null) {
            if (server == null) {
                server = BackendServer.start(0);
            }
            store = server.getStore();
            store.reset();
            url = server.baseUrl();
        }
        MyApplication.spUtil.put("URL", url);
    }

    /**
     * Cancels the app's requests still on their way, so that no reply from this test reaches the
     * main looper of the next one.
     */
    @After
    public void cancelRequests() {
        MyApplication.getQueue().cancelAll(request -> true);
        MyApplication.getQueue().stop();
    }

    /** Stores a seed user's phone login, as the app keeps it after a login, for the start to sign in with. */
    protected static void storeAccount(String phone, String password) {
        MyApplication.spUtil.put("account", "1");
        MyApplication.spUtil.put("code", "%2b86");
        MyApplication.spUtil.put("phone", phone);
        MyApplication.spUtil.put("password", password);
    }

    /**
     * Starts the app from its launcher activity, as the device does: the splash, the sign-in with
     * a stored account, then the main screen, which is returned.
     */
    protected static MainActivity startApp() {
        launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        if (!MyApplication.spUtil.get("phone").isEmpty()) {
            waitUntil(() -> !MyApplication.spUtil.get("token").isEmpty());
        }
        idleFor(2000);
        // The splash opens the main screen once its delay is over; the last screen started is it.
        Intent main = nextStarted();
        for (Intent next = peekStarted(); next != null; next = peekStarted()) {
            main = next;
        }
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return launch(MainActivity.class, main);
    }

    /** Runs the main looper until the condition holds, while the network answers in the background. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        while (System.nanoTime() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /** Lets the main looper's clock run, for the app's own delayed posts. */
    protected static void idleFor(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** Opens the screen the app started last, as the system would, and checks which it is. */
    protected static <T extends Activity> T follow(Class<T> activityClass) {
        Intent intent = nextStarted();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return launch(activityClass, intent);
    }

    /** The activity the app started last. */
    protected static Intent nextStarted() {
        Intent intent = peekStarted();
        assertNotNull("no activity was started", intent);
        return intent;
    }

    /** The activity the app started last, or null. */
    protected static Intent peekStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps a view and lets the screen react. */
    protected static void click(View view) {
        assertNotNull(view);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** A request by another user of the backend, as their app would send it; it must succeed. */
    protected void actAs(String uId, String method, String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(MyApplication.spUtil.get("URL") + path
                + "?token=" + store.issueToken(uId)).openConnection();
        c.setRequestMethod(method);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(reply, reply.contains("\"errorCode\":\"0\""));
        }
    }

    /** The app's requests to URLs holding this text that wait for an answer or for its delivery on the main thread. */
    protected static Set<Object> requestsWaiting(String urlPart) {
        Set<Object> found = new HashSet<>();
        MyApplication.getQueue().cancelAll(request -> {
            if (request.getUrl().contains(urlPart)) {
                found.add(request);
            }
            return false;
        });
        return found;
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}

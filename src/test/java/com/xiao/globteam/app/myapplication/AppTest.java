package com.xiao.globteam.app.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/**
 * Base of the app's tests: the backend stand-in runs on this machine, and the app's own "URL"
 * setting points at it, as it would at the real backend.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static BackendServer server;
    protected Store store;

    @Before
    public void pointAppAtBackend() throws IOException {
        if (server == null) {
            server = BackendServer.start(0);
        }
        store = server.getStore();
        store.reset();
        MyApplication.spUtil.put("URL", server.baseUrl());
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
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent);
        return controller.setup().get();
    }

    /** The activity the app started last, as the system would have started it. */
    protected static Intent nextStarted() {
        Intent intent = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return intent;
    }
}

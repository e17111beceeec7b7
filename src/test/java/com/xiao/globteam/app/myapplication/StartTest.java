/*
 * Checks the silent sign-in at app start. Each test stores an account through the base class and
 * starts WelcomeActivity or the app. It then reads the token, user id and credentials kept in
 * MyApplication.spUtil, and the intents the activities started.
 */
package com.xiao.globteam.app.myapplication;

import android.content.Intent;

import com.xiao.globteam.app.myapplication.activity.MainActivity;
import com.xiao.globteam.app.myapplication.activity.ToLoginActivity;
import com.xiao.globteam.app.myapplication.activity.WelcomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job 1: the start, with its silent sign-in. */
public class StartTest extends AppTest {

    @Test
    public void storedAccountSignsInAndOpensMain() {
        storeAccount("13800000001", "pass1234");

        MainActivity main = startApp();

        // The token kept in spUtil must resolve to user u1 through store, and the same id must
        // also be kept as uId.
        assertEquals("u1", store.userIdForToken(MyApplication.spUtil.get("token")));
        assertEquals("u1", MyApplication.spUtil.get("uId"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void signInReplyDoesNotOpenMainASecondTime() {
        storeAccount("13800000001", "pass1234");

        launch(WelcomeActivity.class, new Intent());
        // Waits until the sign-in reply has written a token, then idles two seconds so a late
        // second start of MainActivity would have time to happen.
        waitUntil(() -> !MyApplication.spUtil.get("token").isEmpty());
        idleFor(2000);

        // Counts MainActivity among the started intents: a second open caused by the sign-in reply
        // would make this 2.
        int mains = 0;
        for (Intent i = nextStarted(); i != null; i = peekStarted()) {
            mains += MainActivity.class.getName().equals(i.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, mains);
    }

    @Test
    public void wrongStoredPasswordClearsTheAccount() {
        storeAccount("13800000001", "wrong");

        launch(WelcomeActivity.class, new Intent());
        // A rejected password clears the stored phone, so waiting on it marks the moment the reply
        // was handled.
        waitUntil(() -> MyApplication.spUtil.get("phone").isEmpty());

        assertEquals("", MyApplication.spUtil.get("password"));
        assertEquals("", MyApplication.spUtil.get("token"));
        assertEquals(ToLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}

package com.xiao.globteam.app.myapplication;

import android.content.Intent;

import com.xiao.globteam.app.myapplication.activity.MainActivity;
import com.xiao.globteam.app.myapplication.activity.ToLoginActivity;
import com.xiao.globteam.app.myapplication.activity.WelcomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class StartTest extends AppTest {

    @Test
    public void storedAccountSignsInAndOpensMain() {
        MyApplication.spUtil.put("code", "%2b86");
        MyApplication.spUtil.put("phone", "13800000001");
        MyApplication.spUtil.put("password", "pass1234");

        launch(WelcomeActivity.class, new Intent());
        waitUntil(() -> !MyApplication.spUtil.get("token").isEmpty());
        assertEquals("u1", store.userIdForToken(MyApplication.spUtil.get("token")));
        idleFor(1000);

        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertNotNull(launch(MainActivity.class, main));
    }

    @Test
    public void wrongStoredPasswordClearsTheAccount() {
        MyApplication.spUtil.put("code", "%2b86");
        MyApplication.spUtil.put("phone", "13800000001");
        MyApplication.spUtil.put("password", "wrong");

        launch(WelcomeActivity.class, new Intent());
        waitUntil(() -> MyApplication.spUtil.get("phone").isEmpty());
        assertEquals("", MyApplication.spUtil.get("password"));
        assertEquals(ToLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}

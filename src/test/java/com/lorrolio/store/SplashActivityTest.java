package com.lorrolio.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class SplashActivityTest extends ScreenTest {

    private void opensAfterThreeSeconds(Class<?> expected) {
        SplashActivity splash = start(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(next(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(expected.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutStoredUserOpensLogin() {
        opensAfterThreeSeconds(LoginActivity.class);
    }

    @Test
    public void storedUserOpensMain() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                .edit().putString("user_name", "Ann Lee").commit();
        opensAfterThreeSeconds(MainActivity.class);
    }

    @Test
    public void countdownStartsAgainWhenTheUserComesBack() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNull(next(splash));
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());
    }
}

package com.lorrolio.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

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
}

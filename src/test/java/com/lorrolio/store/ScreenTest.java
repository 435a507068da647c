/*
 * Shared static steps for the screen tests. Requests really travel to a server, so replies arrive
 * on another thread. await polls a condition while advancing the main looper, and click runs idle
 * so that a handler and whatever it posts have run. next and awaitNext read the intents a screen
 * started.
 */
package com.lorrolio.store;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the screen tests: the app's screens run under Robolectric and their requests reach
 * stubs/StoreServer.java, which the build starts, by the host names in the app's URLs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist on return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Focuses the field, as a tap on it does (Robolectric keeps the focus apart), and types. */
    static void type(Activity screen, int field, String text) {
        EditText editText = screen.findViewById(field);
        editText.requestFocus();
        shadowOf(screen).setCurrentFocus(editText);
        editText.setText(text);
    }

    static void click(Activity screen, int view) {
        screen.findViewById(view).performClick();
        idle();
    }

    /** Runs what is due on the main thread, the clock moved on a little. */
    static void idle() {
        // Advances the paused main looper clock by 50 ms and runs what falls due, leaving later
        // posts queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Waits for the stand-in server's reply to reach the screen and for the screen to act on it. */
    static void await(BooleanSupplier done) {
        // Gives up after 20 s of wall time, checking about every 20 ms; the assert below then
        // fails with its message.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no reply from the stand-in server in time", done.getAsBoolean());
        // One more idle, so that whatever the screen posts in response has run too.
        idle();
    }

    static Intent next(Activity screen) {
        // Takes the intent off the queue, so the next call returns the following intent or null.
        return shadowOf(screen).getNextStartedActivity();
    }

    static Intent awaitNext(Activity screen) {
        // peek leaves the intent queued for next() to take.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return next(screen);
    }

    static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}

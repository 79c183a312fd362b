/*
 * Base class for the app tests: each test gets its own server, started before the test and stopped
 * after it. An activity that starts another only records an intent here. So next and awaitStarted
 * wait for that intent and build the target activity from it. await pumps the main looper, because
 * network replies finish on worker threads and are handed to it. login chains these helpers from
 * the launcher to the dashboard.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.ui.main.dashboard.MainActivity;
import com.app.ui.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs the app in Robolectric against a fresh server stand-in on this machine for each test. All
 * tests share one Robolectric configuration (the native library loads into one class loader).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer server;

    @Before
    public void startServer() {
        server = BackendServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds: responses come from worker threads. */
    protected static void await(BooleanSupplier condition) {
        // Gives up after ten seconds, polling every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before each check lets posted callbacks run first, so a condition that is
            // already true still returns after one pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop.
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup drives the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent());
    }

    /** Waits for the activity to start another one, checks its class and launches it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = awaitStarted(from);
        // Compares class names because the recorded intent only names its component. The activity
        // is then built from that same intent, so its extras reach it.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return launch(cls, intent);
    }

    protected static Intent awaitStarted(Activity from) {
        // A one-slot array holds the intent because the lambda can only write through an
        // effectively final reference. getNextStartedActivity removes the intent it returns, so a
        // later call sees only newer starts.
        final Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Starts the app at its launcher and logs in through LoginActivity. */
    protected static MainActivity login(String identity, String password) {
        Activity splash = launch(SplashActivity.class);
        Activity loginScreen = next(splash, com.app.ui.login.LoginActivity.class);
        type(loginScreen, com.R.id.et_email_address, identity);
        type(loginScreen, com.R.id.et_password, password);
        click(loginScreen, com.R.id.tv_login);
        return next(loginScreen, MainActivity.class);
    }

    protected static MainActivity login() {
        return login("test@example.com", "123456");
    }

    protected static void type(Activity a, int id, String text) {
        TextView view = a.findViewById(id);
        // A missing id fails here with an assertion rather than a NullPointerException later.
        assertNotNull(view);
        view.setText(text);
    }

    protected static void click(Activity a, int id) {
        View view = a.findViewById(id);
        assertNotNull(view);
        view.performClick();
        // Idling after the click runs the work that the click handler posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void awaitToast(String text) {
        // Matches only the most recent toast, so an earlier toast with the same text ends the wait
        // at once.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}

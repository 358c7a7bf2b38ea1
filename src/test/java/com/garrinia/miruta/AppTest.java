package com.garrinia.miruta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrinia.miruta.activities.MainActivity;
import com.garrinia.miruta.model.BusRoute;
import com.garrinia.miruta.model.TrainRoute;
import com.garrinia.miruta.stubs.StubServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app under Robolectric against the stand-in server, which starts once per JVM and
 * is reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() {
        StubServer.startOnce();
    }

    @Before
    public void resetServer() {
        StubServer.reset();
    }

    /**
     * Runs the main looper, its clock following real time, until the condition holds; answers and
     * background tasks arrive on other threads meanwhile.
     */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Lets a second of answers and posted work arrive.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 1000;
        await("a second", () -> System.currentTimeMillis() >= end);
    }

    /**
     * Starts the app and waits until the routes of the stand-in are stored.
     */
    public static MainActivity startApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await("the routes", () -> BusRoute.getAll().size() == 4 && TrainRoute.getAll().size() == 3
                && !ShadowDialog.getLatestDialog().isShowing());
        return main;
    }

    /**
     * Taps the visible view that shows the text, as a user taps a button.
     */
    public static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The visible view under the given one that shows the text, or null.
     */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Starts the activity that the given one asked for, which must be of the given class.
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /**
     * The intent of the activity that the given one asked for, which must be of the given class.
     */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }
}

/*
 * Base fixture for the taxi map tests: before each test it stores a user, runs the start-up sync,
 * grants fine location, enables location and GPS, builds DriveMapActivity through its lifecycle,
 * waits for the fragment's map and sends a first fix at the start point. Subclasses use the
 * controller, activity and map fields and the fix, dialog and press helpers, each of which
 * advances the main looper so queued callbacks run before the next assertion.
 */
package com.garrinia.miruta.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.garrinia.miruta.AppTest;
import com.garrinia.miruta.TaxiStartTest;
import com.garrinia.miruta.activities.DriveMapActivity;
import com.garrinia.miruta.classes.Objects.Taxi_Information;

import java.time.Duration;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The taxi map after registration and the start-up sync, with location allowed and GPS on, and
 * a first fix at the start point.
 */
public abstract class MapTest extends AppTest {

    /**
     * Subclasses compare marker positions and the "lat,lng" sent for the origin against this
     * point.
     */
    static final double START_LATITUDE = 9.9300, START_LONGITUDE = -84.0800;

    ActivityController<DriveMapActivity> controller;
    DriveMapActivity activity;
    MapFragment map;

    @Before
    public void openMap() {
        TaxiStartTest.storeUser();
        TaxiStartTest.sync();
        // The taxi choice is static, so it would outlive an earlier test's app.
        MapFragment.TAXI_INFO = new Taxi_Information();
        MapFragment.TAXI_TYPE_FARE = "Sedan";
        Context app = RuntimeEnvironment.getApplication();
        // Permission and location settings are put in place before setup() runs the activity's
        // lifecycle below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        controller = Robolectric.buildActivity(DriveMapActivity.class).setup();
        activity = controller.get();
        // The map fragment is taken as the first fragment in the support manager.
        map = (MapFragment) activity.getSupportFragmentManager().getFragments().get(0);
        await("the map", () -> map.mMap != null);
        fix(START_LATITUDE, START_LONGITUDE);
    }

    /**
     * A GPS fix, a second of the main looper's clock after the previous one (the meter asks for
     * one fix a second).
     */
    void fix(double latitude, double longitude) {
        // Advancing the looper clock first spaces consecutive fixes one second apart; the fix's
        // elapsed-realtime stamp is read from SystemClock after that advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(location);
        // Runs the location callbacks posted for this fix before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails the test when the latest alert dialog's title differs from the expected one.
     */
    static AlertDialog dialog(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    /**
     * The button is a DialogInterface constant such as AlertDialog.BUTTON_POSITIVE; idling runs
     * what the click posts.
     */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

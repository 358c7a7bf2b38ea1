/*
 * Tests the taxi meter end to end under Robolectric. Each test enters a plate, waits for the
 * operator lookup at the stub server, starts a drive, feeds location fixes, then finishes, rates
 * and sends the drive. The activity, controller and map fields, and the dialog, press, fix and
 * START_LATITUDE helpers, come from MapTest; tap and await come from AppTest. The private helpers
 * rate and amountField walk the decor view to reach the controls inside the rating pages.
 */
package com.garrinia.miruta.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.garrinia.miruta.AppTest;
import com.garrinia.miruta.R;
import com.garrinia.miruta.TaxiStartTest;
import com.garrinia.miruta.activities.DriveMapActivity;
import com.garrinia.miruta.classes.Objects.Drive;
import com.garrinia.miruta.classes.Objects.SegmentDetails;
import com.garrinia.miruta.services.NotificationRemovalService;
import com.garrinia.miruta.stubs.StubServer;
import com.google.android.material.navigation.NavigationView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DriveTest extends MapTest {

    /**
     * The plate dialog's custom view is a FrameLayout, and its first child is taken as the plate
     * field.
     */
    private EditText plateField() {
        return (EditText) ((FrameLayout) shadowOf(dialog("Ingrese la placa del taxi")).getView()).getChildAt(0);
    }

    private void enterPlate(String plate) {
        // tap only finds views that are visible all the way up, so it waits until the destination
        // buttons are shown.
        await("the drive button", () -> map.layoutDestinationButtons.getVisibility() == View.VISIBLE);
        tap(activity, "Iniciar un nuevo viaje");
        plateField().setText(plate);
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void meteredDriveIsStoredRatedAndSent() throws Exception {
        tap(activity, "Iniciar un nuevo viaje");
        EditText plate = plateField();
        // The field's own rules refuse this text, so it stays empty, as the next assert checks.
        plate.setText("AB-12");
        assertEquals("", plate.getText().toString());
        plate.setText("AB1234");
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        // The operator lookup answers on another thread, so the test waits for the label to fill
        // rather than asserting at once.
        await("the operator", () -> "Juan Carlos Mora Vargas".equals(map.lblFranchisee.getText().toString()));
        assertEquals("REGULAR", map.lblOperation.getText().toString());

        tap(activity, "Iniciar viaje");
        assertEquals("₡700", map.lblFare.getText().toString());
        // Three fixes, one second apart, each 0.0055 degrees of latitude further on. That is
        // 0.0165 degrees in all, about 1.83 km at roughly 111 km per degree, which is the asserted
        // distance; the three fixes give three segments.
        for (int i = 1; i <= 3; i++) {
            Thread.sleep(1000);
            fix(START_LATITUDE + 0.0055 * i, START_LONGITUDE);
        }
        assertEquals(3, map.DriveSegments.size());
        assertEquals("T_BANDERAZO", map.DriveSegments.get(0).getFare());
        assertEquals("T_VARIABLE", map.DriveSegments.get(2).getFare());
        assertTrue(map.drive.getFare() > 700);
        assertEquals(map.drive.getFormattedFare(), map.lblFare.getText().toString());
        assertEquals("1,83 km", map.drive.getFormattedDistance());

        // Pausing posts the ongoing meter notification. Its RemoteViews are inflated with apply to
        // read the fare it shows, which must match the map.
        controller.pause();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Garrinia", notification.getChannelId());
        assertNotNull(notifications.getNotificationChannel("Garrinia"));
        View meter = notification.contentView.apply(activity, null);
        assertEquals(map.drive.getFormattedFare(), ((TextView) meter.findViewById(R.id.lblFare)).getText().toString());
        // Resuming removes the notification, so it exists only while the map is in the background.
        controller.resume();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // The drive is stored and the rating fragment added at index 1, above the map fragment,
        // only after the confirmation is accepted.
        map.btnFinish.performClick();
        press(dialog("Finalizar el viaje"), AlertDialog.BUTTON_POSITIVE);
        Drive stored = TaxiStartTest.db().getDrives().get(0);
        assertEquals(map.drive.getFare(), stored.getFare());
        DriveRatingFragment rating = (DriveRatingFragment) activity.getSupportFragmentManager().getFragments().get(1);
        assertEquals(map.drive.getFormattedFare(), ((TextView) rating.getView().findViewById(R.id.lblFare)).getText().toString());
        // Lets the rating fragment's posted work finish before its bars are rated.
        shadowOf(Looper.getMainLooper()).idle();

        // Each call rates only the bars of the page now shown; Siguiente moves to the next page.
        rate(activity.getWindow().getDecorView(), 4);
        tap(activity, "Siguiente");
        rate(activity.getWindow().getDecorView(), 5);
        amountField(activity.getWindow().getDecorView()).setText("1300");
        tap(activity, "Finalizar");
        // Sending is asynchronous. The checks read the JSON the server received, under V: the
        // drive id, the plate and the typed amount; Dtl has one entry per segment.
        await("the drive at the service", () -> StubServer.drives().size() == 1);
        JsonNode sent = StubServer.drives().get(0).path("V");
        assertEquals(map.drive.getID(), sent.path("IdA").asText());
        assertEquals("AB1234", sent.path("P").asText());
        assertEquals("1300", sent.path("MT").asText());
        assertEquals(3, sent.path("Clf").size());
        assertEquals(3, sent.path("Dtl").size());
        // After a successful send, only the map fragment remains and no drive waits to be resent.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(TaxiStartTest.db().UncommitedDrives().isEmpty());
    }

    @Test
    public void emptyPlateIsRefusedAndUnknownPlateLetsTheUserPickTheTaxiType() {
        // An empty plate shows a dialog titled Taxi instead of a lookup; after it, the button
        // still offers a new drive.
        enterPlate("");
        press(dialog("Taxi"), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Iniciar un nuevo viaje", map.btnDrive.getText().toString());

        // An unknown plate makes the lookup fail with a toast, after which the taxi type choices
        // appear.
        enterPlate("ZZ999");
        await("the failed lookup", () -> "Hubo un problema intentando buscar la informacion del concesionario".equals(ShadowToast.getTextOfLatestToast()));
        await("the taxi types", () -> map.layoutTaxiOptions.getVisibility() == View.VISIBLE);
        // Choosing rural sets the type and its fares: the starting fare is 760, against 700 in the
        // first test.
        map.red_taxi_rural.performClick();
        assertEquals("Taxi Rural", map.lblType.getText().toString());
        assertEquals("Iniciar viaje", map.btnDrive.getText().toString());
        await("the drive button", () -> map.layoutDestinationButtons.getVisibility() == View.VISIBLE);
        tap(activity, "Iniciar viaje");
        assertEquals("₡760", map.lblFare.getText().toString());

        Drive first = map.drive;
        // After confirmation, restart replaces the drive object but keeps the type, so the new
        // drive starts again at 760.
        map.btnRestart.performClick();
        press(dialog("Reiniciar el viaje"), AlertDialog.BUTTON_POSITIVE);
        assertNotSame(first, map.drive);
        assertEquals(760, map.drive.getFare());
    }

    @Test
    public void operatorPlateSetsTheTaxiTypeAndItsFares() {
        // A plate the server knows as rural sets the type with no choice by the user, and the
        // drive records it.
        enterPlate("TSJ5678");
        await("the operator", () -> "RURAL".equals(map.lblType.getText().toString()));
        tap(activity, "Iniciar viaje");
        assertEquals("₡760", map.lblFare.getText().toString());
        assertEquals("RURAL", map.drive.getCar_type());
    }

    @Test
    public void destroyedMapStopsTheMeterClock() throws Exception {
        enterPlate("AB1234");
        await("the operator", () -> map.btnDrive.getText().toString().equals("Iniciar viaje"));
        tap(activity, "Iniciar viaje");
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            controller.pause().stop().destroy();
            Thread.sleep(1500);
        } finally {
            // The earlier handler is restored even if the lifecycle calls throw.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertTrue(crashes.isEmpty());
    }

    @Test
    public void recreatedActivityKeepsTheMapAndTheRatedDrive() {
        // After recreation, the map fragment must stay at index 0 even once the drives menu item
        // is chosen.
        controller.recreate();
        activity = controller.get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.menuDrives, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof MapFragment);
        activity.onBackPressed();

        // A drive built by hand, with one segment whose fractional values must survive the
        // save-and-restore cycle.
        Drive drive = new Drive();
        drive.setUsername(TaxiStartTest.USER_ID);
        drive.setStartLocation(new com.google.android.gms.maps.model.LatLng(9.93, -84.08));
        drive.setEndLocation(new com.google.android.gms.maps.model.LatLng(9.95, -84.08));
        drive.setFare(1500);
        drive.setDate(new java.util.Date(1_750_000_000_000L));
        drive.setSegments(new ArrayList<>(List.of(new SegmentDetails("9.93,-84.08", 30, "00:01", 500, 700, "T_BANDERAZO", 0.01, 0.5))));
        // Shows the rating fragment for this drive without running the meter.
        activity.onDriveFinished(drive);
        shadowOf(Looper.getMainLooper()).idle();
        // As after the process was ended: the saved state comes back through a parcel.
        Bundle saved = new Bundle();
        // Writing the saved Bundle to a Parcel forces every Parcelable in it, the drive and its
        // segments among them, through real writeToParcel and createFromParcel, which an in-memory
        // Bundle would skip.
        controller.saveInstanceState(saved).pause().stop().destroy();
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        // Rewinds the parcel so readBundle starts at its first byte.
        parcel.setDataPosition(0);
        // Drive's class loader is passed so the Parcelable classes in the bundle can be found when
        // it is read.
        controller = Robolectric.buildActivity(DriveMapActivity.class).setup(parcel.readBundle(Drive.class.getClassLoader()));
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        rate(activity.getWindow().getDecorView(), 4);
        tap(activity, "Siguiente");
        rate(activity.getWindow().getDecorView(), 5);
        amountField(activity.getWindow().getDecorView()).setText("1500");
        tap(activity, "Finalizar");
        await("the drive at the service", () -> StubServer.drives().size() == 1);
        JsonNode sent = StubServer.drives().get(0).path("V");
        // The date and the segment's 0.01 and 0.5 must arrive unchanged; delta 0 demands exact
        // equality.
        assertEquals(drive.getFormattedDate(), sent.path("FR").asText());
        assertEquals(0.01, sent.path("Dtl").get(0).path("T").asDouble(), 0);
        assertEquals(0.5, sent.path("Dtl").get(0).path("D").asDouble(), 0);
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void notificationFollowsTheSettingAndGoesWithTheTask() {
        enterPlate("AB1234");
        await("the operator", () -> map.btnDrive.getText().toString().equals("Iniciar viaje"));
        tap(activity, "Iniciar viaje");
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        // With notification_enabled false, pausing posts nothing. With it true, the same pause
        // posts one notification and starts the removal service.
        android.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("notification_enabled", false).commit();
        controller.pause();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        controller.resume();

        android.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("notification_enabled", true).commit();
        controller.pause();
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // onTaskRemoved on a fresh service instance clears every notification, as when the user
        // removes the app's task.
        Robolectric.buildService(NotificationRemovalService.class).create().get().onTaskRemoved(new Intent());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void lastRatingPageNeedsTheAmountAndAFailedSendIsKept() {
        // A drive with no segments, sent straight to rating.
        Drive drive = new Drive();
        drive.setUsername(TaxiStartTest.USER_ID);
        drive.setStartLocation(new com.google.android.gms.maps.model.LatLng(9.93, -84.08));
        drive.setEndLocation(new com.google.android.gms.maps.model.LatLng(9.95, -84.08));
        drive.setFare(1500);
        drive.setSegments(new java.util.ArrayList<SegmentDetails>());
        activity.onDriveFinished(drive);
        shadowOf(Looper.getMainLooper()).idle();

        // Finishing without an amount shows the Taximetro message and keeps the rating fragment at
        // index 1.
        tap(activity, "Siguiente");
        tap(activity, "Finalizar");
        assertEquals("Debe ingresar el monto que le cobro el taxi", shadowOf(dialog("Taximetro")).getMessage().toString());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(1) instanceof DriveRatingFragment);

        // Offline, the send fails and the drive is kept, with its id in the stored uncommitted
        // entry.
        StubServer.setOffline(true);
        amountField(activity.getWindow().getDecorView()).setText("1500");
        tap(activity, "Finalizar");
        await("the kept drive", () -> TaxiStartTest.db().UncommitedDrives().size() == 1);
        assertTrue(TaxiStartTest.db().UncommitedDrives().values().iterator().next().contains(drive.getID()));
    }

    /**
     * Recursively sets each shown RatingBar still at zero. Rated bars and bars on hidden pages are
     * skipped, so one call per page rates only that page's bars.
     */
    private static void rate(View view, int stars) {
        if (view instanceof RatingBar && view.isShown() && ((RatingBar) view).getRating() == 0) {
            ((RatingBar) view).setRating(stars);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rate(((ViewGroup) view).getChildAt(i), stars);
            }
        }
    }

    /**
     * Depth-first search for the EditText with id txtValue; returns the first one found, or null
     * when there is none.
     */
    private static EditText amountField(View view) {
        if (view instanceof EditText && view.getId() == R.id.txtValue) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = amountField(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

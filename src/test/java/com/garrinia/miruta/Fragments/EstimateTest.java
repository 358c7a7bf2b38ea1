/*
 * Drives the fare-estimate flow of the taxi map prepared by MapTest: a destination picked from
 * search results or by tapping the map, a vehicle type, the computed estimate, and acceptance,
 * which sends the drive to StubServer. The private helpers either feed input into the map fragment
 * (search text, synthetic touches) or read its private route lines by reflection. Work after each
 * UI step finishes asynchronously, so each test awaits the expected state before asserting. The
 * last test checks DirectionsJSONParser on its own, without the UI.
 */
package com.garrinia.miruta.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.garrinia.miruta.classes.Map.DirectionsJSONParser;
import com.garrinia.miruta.stubs.StubServer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EstimateTest extends MapTest {

    /**
     * Results arrive asynchronously, so callers await the result list or the no-results label
     * after this click.
     */
    private void search(String text) {
        map.txtSearch.setText(text);
        map.btnSearch.performClick();
    }

    /**
     * A tap on the map view, the given pixels away from its centre (north is up).
     */
    private void tapMap(int dx, int dy) {
        // The size comes from the first child of the fragment's view, and the point is its centre
        // plus the offset; e.g. on a 400×600 child, tapMap(0, -100) lands at (200, 200), 100 px
        // above the centre.
        View view = ((ViewGroup) map.mapFragment.getView()).getChildAt(0);
        float x = view.getWidth() / 2f + dx, y = view.getHeight() / 2f + dy;
        // Down and up at the same point, 50 ms apart, form one short tap rather than a drag.
        long now = SystemClock.uptimeMillis();
        map.mapFragment.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.mapFragment.getView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The field is private to MapFragment and reflection returns Object, hence the unchecked cast;
     * a missing field or denied access becomes an AssertionError so the test fails instead of
     * throwing a checked exception.
     */
    @SuppressWarnings("unchecked")
    private ArrayList<Polyline> routeLines() {
        try {
            Field polylines = MapFragment.class.getDeclaredField("polylines");
            polylines.setAccessible(true);
            return (ArrayList<Polyline>) polylines.get(map);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void searchedDestinationGivesTheEstimateThatIsSentOnAccept() throws Exception {
        tap(activity, "Calcular tarifa");
        assertEquals("Siguiente", map.btnDrive.getText().toString());
        search("hospital");
        // Both the adapter count and the laid-out child count are awaited, because the row view is
        // read and clicked through getChildAt(0) below.
        await("the places found", () -> map.rvSearch.getAdapter() != null && map.rvSearch.getAdapter().getItemCount() == 1
                && map.rvSearch.getChildCount() == 1);
        assertEquals("Hospital México", ((TextView) map.rvSearch.getChildAt(0).findViewById(com.garrinia.miruta.R.id.lblName)).getText().toString());
        map.rvSearch.getChildAt(0).performClick();
        await("the destination", () -> map.destinationMarker != null);
        assertEquals(new LatLng(9.9507, -84.1139), map.destinationMarker.getPosition());
        assertEquals(new LatLng(START_LATITUDE, START_LONGITUDE), map.currentLocationMarker.getPosition());
        assertEquals("Hospital México", map.destinationMarker.getTitle());

        tap(activity, "Siguiente");
        assertEquals("Calcular", map.btnDrive.getText().toString());
        await("the taxi types", () -> map.layoutTaxiOptions.getVisibility() == View.VISIBLE);
        // Calculating before a vehicle type is chosen must only show the toast and leave the
        // button on "Calcular".
        tap(activity, "Calcular");
        assertEquals("Debe seleccionar un tipo de vehiculo primero", ShadowToast.getTextOfLatestToast());
        assertEquals("Calcular", map.btnDrive.getText().toString());

        map.red_taxi_sedan.performClick();
        tap(activity, "Calcular");
        await("the estimate", () -> map.lblEstimatedFare.getText().length() > 0);
        // The estimate label and the drawn route are filled separately, so each is awaited.
        await("the route line", () -> routeLines().size() == 1);
        // 700 for the first kilometre, then 700 a kilometre: the route's first step is longer
        // than a kilometre and runs at 30 km/h, above the frontier speed.
        double expected = 700 + 700 * (map.drive.getDistance() - 1000) / 1000;
        assertEquals((int) (Math.ceil(expected / 5) * 5), map.drive.getFare());
        assertEquals(map.drive.getFormattedFare(), map.lblEstimatedFare.getText().toString());
        assertTrue(map.lblDistance.getText().toString().endsWith(" km"));
        assertEquals(2, map.drive.getSegments().size());
        assertEquals("Aceptar", map.btnDrive.getText().toString());

        tap(activity, "Aceptar");
        await("the estimate at the service", () -> StubServer.drives().size() == 1);
        // The accepted drive is read under "VC": "IdA" carries the drive id, and "UbI" and "UbF"
        // the origin and destination as "lat,lng" text.
        JsonNode sent = StubServer.drives().get(0).path("VC");
        assertEquals(map.drive.getID(), sent.path("IdA").asText());
        assertEquals(START_LATITUDE + "," + START_LONGITUDE, sent.path("UbI").asText());
        assertEquals("9.9507,-84.1139", sent.path("UbF").asText());
        // Acceptance clears the destination marker and the button offers a new trip.
        assertNull(map.destinationMarker);
        assertEquals("Iniciar un nuevo viaje", map.btnDrive.getText().toString());
    }

    @Test
    public void mapTapsSetDestinationThenOriginAndTheUserCanStepBackOrCancel() {
        tap(activity, "Calcular tarifa");
        // The map taps below are made while the search shows its no-results state.
        search("xyz sin resultados");
        await("the no-results label", () -> map.lblNoResults.getVisibility() == View.VISIBLE);

        // North is up, so a tap 100 px above the centre sets a destination north of the start; its
        // address label shows the raw "lat,lng" text.
        tapMap(0, -100);
        assertNotNull(map.destinationMarker);
        assertTrue(map.destinationMarker.getPosition().latitude > START_LATITUDE);
        LatLng destination = map.destinationMarker.getPosition();
        assertEquals(destination.latitude + "," + destination.longitude, map.lblAddress.getText().toString());
        // A second tap, 100 px right of the centre, moves the origin east, so its longitude rises
        // above the start's (less negative).
        tapMap(100, 0);
        assertTrue(map.currentLocationMarker.getPosition().longitude > START_LONGITUDE);
        LatLng origin = map.currentLocationMarker.getPosition();
        assertEquals(origin.latitude + "," + origin.longitude, map.lblAddressOrigin.getText().toString());

        await("the panel", () -> map.layoutDestinationButtons.getVisibility() == View.VISIBLE);
        tap(activity, "Siguiente");
        // On the second step the cancel button becomes "Atrás": going back returns to "Siguiente",
        // and "Cancelar" then clears both markers.
        await("the back button", () -> "Atrás".equals(map.btnCancelDrive.getText().toString()));
        tap(activity, "Atrás");
        assertEquals("Siguiente", map.btnDrive.getText().toString());
        tap(activity, "Cancelar");
        assertNull(map.destinationMarker);
        assertNull(map.currentLocationMarker);
        assertEquals("Calcular tarifa", map.btnCancelDrive.getText().toString());
    }

    @Test
    public void routePolylinesDecodeToTheirPoints() throws Exception {
        // One route with one leg and two steps, each step carrying its own encoded polyline.
        JSONObject directions = new JSONObject("{\"routes\":[{\"legs\":[{\"steps\":["
                + "{\"polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC\"}},{\"polyline\":{\"points\":\"_mqNvxq`@\"}}]}]}]}");
        List<List<HashMap<String, String>>> routes = new DirectionsJSONParser().parse(directions);
        assertEquals(1, routes.size());
        List<HashMap<String, String>> points = routes.get(0);
        // The first step gives two points and the second one, all in the single list for the
        // route; each point is a map of "lat" and "lng" strings, parsed back with a 1e-9
        // tolerance.
        assertEquals(3, points.size());
        assertEquals(38.5, Double.parseDouble(points.get(0).get("lat")), 1e-9);
        assertEquals(-120.2, Double.parseDouble(points.get(0).get("lng")), 1e-9);
        assertEquals(40.7, Double.parseDouble(points.get(1).get("lat")), 1e-9);
        assertEquals(-120.95, Double.parseDouble(points.get(1).get("lng")), 1e-9);
        // Each step's line is encoded on its own, from 0,0.
        assertEquals(2.552, Double.parseDouble(points.get(2).get("lat")), 1e-9);
        assertEquals(-5.503, Double.parseDouble(points.get(2).get("lng")), 1e-9);
    }
}

/*
 * Exercises the bus, train, complaint and info screens against fixed route data and the
 * StubServer. Bus and train lists are filtered by name or route number, and a chosen row opens a
 * detail screen with fares, operator and, for some bus routes, a map image; busDetail opens that
 * screen directly from a route number. The QR flow asks for the camera permission, runs
 * BarcodeActivity for a result and opens the scanned route. Complaints are checked one field at a
 * time through dialogs before StubServer records the sent fields, and the info screen's buttons
 * are checked by the intents they start.
 */
package com.garrinia.miruta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.garrinia.miruta.activities.BarcodeActivity;
import com.garrinia.miruta.activities.BusRouteDetailActivity;
import com.garrinia.miruta.activities.BusRouteOptionActivity;
import com.garrinia.miruta.activities.BusRouteSelectionActivity;
import com.garrinia.miruta.activities.ChatActivity;
import com.garrinia.miruta.activities.InfoActivity;
import com.garrinia.miruta.activities.MainActivity;
import com.garrinia.miruta.activities.MapViewActivity;
import com.garrinia.miruta.activities.SendComplainActivity;
import com.garrinia.miruta.activities.TrainRouteDetailActivity;
import com.garrinia.miruta.activities.TrainRouteSelectionActivity;
import com.garrinia.miruta.model.BusRoute;
import com.garrinia.miruta.model.TrainRoute;
import com.garrinia.miruta.stubs.StubServer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import me.dm7.barcodescanner.zbar.Result;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class TransitJobsTest extends AppTest {

    /**
     * Reads the current text of any TextView by id, so it also reads EditText fields such as the
     * complaint date.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Replaces the whole text in a single setText, unlike key-by-key typing, so a text listener
     * sees one change.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The detail screen takes the route's id from BusRoute.getId() under routeId, not the public
     * route number, so the number is first looked up through BusRoute.getByRouteId.
     */
    private static BusRouteDetailActivity busDetail(String routeId) {
        Intent intent = new Intent().putExtra("routeId", BusRoute.getByRouteId(routeId).getId());
        return Robolectric.buildActivity(BusRouteDetailActivity.class, intent).setup().get();
    }

    @Test
    public void busListShowsEveryRouteFiltersByNameOrIdAndOpensTheDetail() {
        MainActivity main = startApp();
        tap(main, "Buses");
        BusRouteOptionActivity option = next(main, BusRouteOptionActivity.class);
        // Buses leads to an option screen, where Lista de rutas opens the searchable list.
        tap(option, "Lista de rutas");
        BusRouteSelectionActivity selection = next(option, BusRouteSelectionActivity.class);
        ListView list = selection.findViewById(R.id.listView);
        // Both conditions are polled, since the count alone could be met while the list is still
        // hidden.
        await("all routes", () -> list.getAdapter().getCount() == 4 && list.getVisibility() == View.VISIBLE);

        // Heredia leaves the two routes with that name, and 205 leaves a single route, matched by
        // its number.
        type(selection, R.id.textViewFilter, "Heredia");
        await("the routes named Heredia", () -> list.getAdapter().getCount() == 2);
        type(selection, R.id.textViewFilter, "205");
        await("route 205", () -> list.getAdapter().getCount() == 1);

        // A null view and position 0 click the only remaining row, opening its detail.
        list.performItemClick(null, 0, 0);
        BusRouteDetailActivity detail = next(selection, BusRouteDetailActivity.class);
        assertEquals("San José - Alajuela (Aeropuerto)", text(detail, R.id.textViewRouteName));
    }

    @Test
    public void busDetailShowsFaresAndOpensTheRouteMapImage() {
        startApp();
        BusRouteDetailActivity detail = busDetail("101");
        assertEquals("San José - Heredia", text(detail, R.id.textViewRouteName));
        assertEquals("Transportes Heredianos del Valle S.A.", text(detail, R.id.textViewOperatorName));
        // Fares show as the colón sign and the whole amount: regular 545 as ₡545, and the zero
        // fare in textViewMayorFair still as ₡0 rather than hidden.
        assertEquals("₡545", text(detail, R.id.textViewRegularFair));
        assertEquals("₡0", text(detail, R.id.textViewMayorFair));

        // The Mapa menu item exists for this route and opens MapViewActivity.
        tap(detail, "Mapa");
        MapViewActivity map = next(detail, MapViewActivity.class);
        NetworkImageView image = map.findViewById(R.id.imageView);
        // The wait ends only when the NetworkImageView holds a BitmapDrawable whose bitmap is 200
        // pixels wide.
        await("the map image", () -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 200);
    }

    @Test
    public void routeWithoutMapHasNoMapMenu() {
        startApp();
        BusRouteDetailActivity detail = busDetail("205");
        BusRouteDetailActivity noMapField = busDetail("310");
        // Idling the main looper runs posted work before both decor views are searched for a Mapa
        // item.
        shadowOf(Looper.getMainLooper()).idle();
        // Neither route 205 nor route 310 offers the Mapa item.
        assertNull(find(detail.getWindow().getDecorView(), "Mapa"));
        assertNull(find(noMapField.getWindow().getDecorView(), "Mapa"));
    }

    @Test
    public void scannedRouteIdOpensItsDetailAfterTheCameraPermission() {
        MainActivity main = startApp();
        tap(main, "Buses");
        BusRouteOptionActivity option = next(main, BusRouteOptionActivity.class);

        tap(option, "Escanear código QR");
        // Tapping Escanear código QR first requests the camera permission rather than opening the
        // scanner.
        assertEquals(Manifest.permission.CAMERA, shadowOf(option).getLastRequestedPermission().requestedPermissions[0]);
        // Discards any start-for-result recorded before the grant, so the read below sees the one
        // the permission result makes.
        shadowOf(option).getNextStartedActivityForResult();
        shadowOf(option.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The permission callback is called by hand with request code 1 and a granted result,
        // which must start BarcodeActivity for a result.
        option.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent scan = shadowOf(option).getNextStartedActivityForResult().intent;
        assertEquals(BarcodeActivity.class.getName(), scan.getComponent().getClassName());
        BarcodeActivity scanner = Robolectric.buildActivity(BarcodeActivity.class, scan).setup().get();

        Result empty = new Result();
        empty.setContents("");
        // An empty scan is ignored and the scanner stays open for another try.
        scanner.handleResult(empty);
        assertFalse(scanner.isFinishing());

        Result code = new Result();
        code.setContents("102");
        // Content 102 finishes the scanner with RESULT_OK.
        scanner.handleResult(code);
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // The scanner's result intent is handed back to the option screen, which opens route 102,
        // San José - Cartago.
        shadowOf(option).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        BusRouteDetailActivity detail = next(option, BusRouteDetailActivity.class);
        assertEquals("San José - Cartago", text(detail, R.id.textViewRouteName));

        // Clearing the recorded starts makes the null check below cover only the next result.
        shadowOf(option).clearNextStartedActivities();
        // A result built by hand with 999 under BarcodeActivity.SCAN_RESULT names no route, so
        // nothing opens and a toast is shown instead.
        Intent unknown = new Intent().putExtra(BarcodeActivity.SCAN_RESULT, "999");
        shadowOf(option).receiveResult(scan, Activity.RESULT_OK, unknown);
        assertNull(shadowOf(option).getNextStartedActivity());
        assertEquals("El c\ufffddigo escaneado no corresponde a ninguna ruta", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trainListFiltersAndShowsTheFares() {
        MainActivity main = startApp();
        tap(main, "Trenes");
        TrainRouteSelectionActivity selection = next(main, TrainRouteSelectionActivity.class);
        ListView list = selection.findViewById(R.id.listView);
        // All three train routes are asserted without waiting, so the list is already filled once
        // the activity is set up.
        assertEquals(3, list.getAdapter().getCount());

        type(selection, R.id.textViewFilter, "Cartago");
        await("the Cartago route", () -> list.getAdapter().getCount() == 1);
        type(selection, R.id.textViewFilter, "403");
        // 403 leaves one row, and its TrainRoute item is checked to have route id 403, not just
        // any match.
        await("route 403", () -> list.getAdapter().getCount() == 1 && ((TrainRoute) list.getAdapter().getItem(0)).getRouteId() == 403);

        list.performItemClick(null, 0, 0);
        // The detail shows route 403 as Pavas - Curridabat with its ₡350 fare and its operator.
        TrainRouteDetailActivity detail = next(selection, TrainRouteDetailActivity.class);
        assertEquals("Pavas - Curridabat", text(detail, R.id.textViewRouteName));
        assertEquals("₡350", text(detail, R.id.textViewRegularFair));
        assertEquals("Ferrocarriles del Valle Central", text(detail, R.id.textViewOperatorName));
    }

    @Test
    public void busComplaintIsValidatedThenSentWithEveryField() {
        startApp();
        BusRouteDetailActivity detail = busDetail("101");
        tap(detail, "Enviar denuncia");
        SendComplainActivity complain = next(detail, SendComplainActivity.class);
        // The complaint form carries the route name over from the detail screen.
        assertEquals("San José - Heredia", text(complain, R.id.textViewRouteName));
        // The date field starts at today in dd/MM/yy, built here with the same pattern.
        assertEquals(new SimpleDateFormat("dd/MM/yy").format(new Date()), text(complain, R.id.editTextDate));
        // Bus complaints show the plate field.
        assertEquals(View.VISIBLE, complain.findViewById(R.id.editTextPlateNumber).getVisibility());

        tap(complain, "Enviar denuncia");
        // Each press reports one problem in a dialog: the missing name first; then, with name,
        // amount and an email lacking a dot after the @, the email; then, with the other fields
        // filled, the plate.
        assertDialog("Debe de ingresar su nombre completo");
        type(complain, R.id.editTextFullName, "Ana Pérez");
        type(complain, R.id.editTextChargedAmmount, "600");
        type(complain, R.id.editTextEmail, "ana@correo");
        tap(complain, "Enviar denuncia");
        assertDialog("Debe de ingresar un correo electr\ufffdnico v\ufffdlido");
        type(complain, R.id.editTextEmail, "ana@correo.example");
        type(complain, R.id.editTextID, "112340567");
        type(complain, R.id.editTextPhoneNumber, "88887777");
        tap(complain, "Enviar denuncia");
        assertDialog("Debe de ingresar el n\ufffdmero de placa");
        // StubServer has received no complaint while any check failed.
        assertTrue(StubServer.complaints().isEmpty());

        type(complain, R.id.editTextPlateNumber, "SJB1234");
        // The date is overwritten with a dd/MM/yy value, which is sent reformatted below.
        type(complain, R.id.editTextDate, "01/12/26");
        tap(complain, "Enviar denuncia");
        // The screen finishing marks the send as done, after which the success toast is checked.
        await("the complaint", () -> complain.isFinishing());
        assertEquals("Su denuncia ha sido enviada exitosamente", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = StubServer.complaints().get(0);
        assertEquals("Ana Pérez", sent.get("name"));
        assertEquals("112340567", sent.get("idNumber"));
        assertEquals("88887777", sent.get("phone"));
        assertEquals("ana@correo.example", sent.get("email"));
        assertEquals("600", sent.get("amountCharged"));
        assertEquals("SJB1234", sent.get("plateNumber"));
        // routeID is the route number 101 and routeName the detail's route name.
        assertEquals("101", sent.get("routeID"));
        assertEquals("San José - Heredia", sent.get("routeName"));
        // The typed dd/MM/yy date is sent as yyyyMMdd followed by the time 00:00.
        assertEquals("20261201 00:00", sent.get("eventDate"));
    }

    @Test
    public void trainComplaintHidesThePlate() {
        MainActivity main = startApp();
        tap(main, "Trenes");
        TrainRouteSelectionActivity selection = next(main, TrainRouteSelectionActivity.class);
        ((ListView) selection.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        TrainRouteDetailActivity detail = next(selection, TrainRouteDetailActivity.class);
        tap(detail, "Enviar denuncia");
        SendComplainActivity complain = next(detail, SendComplainActivity.class);
        // Train complaints hide the plate field, so a complete form sends with no plate entered.
        assertEquals(View.GONE, complain.findViewById(R.id.editTextPlateNumber).getVisibility());

        type(complain, R.id.editTextFullName, "Luis Mora");
        type(complain, R.id.editTextChargedAmmount, "500");
        type(complain, R.id.editTextEmail, "luis@correo.example");
        type(complain, R.id.editTextID, "204560789");
        type(complain, R.id.editTextPhoneNumber, "22223333");
        tap(complain, "Enviar denuncia");
        await("the complaint", () -> complain.isFinishing());
        Map<String, String> sent = StubServer.complaints().get(0);
        // The fixed word Tren is sent as plateNumber in place of a plate, with routeID 1 for this
        // route.
        assertEquals("Tren", sent.get("plateNumber"));
        assertEquals("1", sent.get("routeID"));
        assertEquals("San José - Heredia", sent.get("routeName"));
    }

    @Test
    public void infoStartsTheContactIntentsAndTheChat() {
        MainActivity main = startApp();
        // The info screen is opened through the menu_info options item, not a button.
        shadowOf(main).clickMenuItem(R.id.menu_info);
        InfoActivity info = next(main, InfoActivity.class);

        tap(info, "Llamar");
        Intent call = shadowOf(info).getNextStartedActivity();
        // Llamar uses ACTION_DIAL with a tel: URI, which opens the dialer without placing the
        // call.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:8000000000", call.getDataString());
        tap(info, "Correo electrónico");
        // The email button's started intent holds the mailto intent under EXTRA_INTENT, so the
        // data is read from the inner intent.
        Intent mail = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:contact@agency.example", mail.getDataString());
        tap(info, "Sitio web");
        // The website, Facebook and Twitter buttons each start an intent whose data is the page
        // address.
        assertEquals("http://www.agency.example", shadowOf(info).getNextStartedActivity().getDataString());
        tap(info, "Facebook");
        assertEquals("https://www.facebook.com/Agency", shadowOf(info).getNextStartedActivity().getDataString());
        tap(info, "Twitter");
        assertEquals("https://twitter.com/AgencyHandle", shadowOf(info).getNextStartedActivity().getDataString());

        tap(info, "Chat");
        ChatActivity chat = next(info, ChatActivity.class);
        WebView webView = chat.findViewById(R.id.webView);
        // Chat shows its page in a WebView with JavaScript enabled, and the loaded URL, code
        // parameter included, is compared in full.
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        ShadowWebView shadowWebView = shadowOf(webView);
        assertEquals("http://chat.example/chat.php?code=U0VSVkVSUEFHRQ", shadowWebView.getLastLoadedUrl());
    }

    /**
     * Asserts that a dialog has been shown with exactly this message, then dismisses it before the
     * next step of the form.
     */
    private static void assertDialog(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.dismiss();
    }
}

/*
 * Tests the taxi activity's navigation drawer and the screens it opens: the info page, settings,
 * drive history with swipe-to-delete and undo, history export, and exit. openMap stores a user,
 * grants location, syncs and builds DriveMapActivity; select fires a drawer menu item and idles
 * the looper, and top reads the last fragment in the support manager. Unlike MapTest, location and
 * GPS are not enabled and no fix is sent. The history tests seed drives directly through
 * TaxiStartTest.db().
 */
package com.garrinia.miruta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.garrinia.miruta.Fragments.DriveHistoryFragment;
import com.garrinia.miruta.Fragments.InfoFragment;
import com.garrinia.miruta.Fragments.MapFragment;
import com.garrinia.miruta.Fragments.SettingsFragment;
import com.garrinia.miruta.activities.DriveMapActivity;
import com.garrinia.miruta.activities.MainActivity;
import com.garrinia.miruta.classes.Objects.Drive;
import com.garrinia.miruta.classes.Objects.User;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class TaxiShellTest extends AppTest {

    private static DriveMapActivity openMap() {
        TaxiStartTest.storeUser();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TaxiStartTest.sync();
        return Robolectric.buildActivity(DriveMapActivity.class).setup().get();
    }

    private static void select(DriveMapActivity activity, int menuId) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(menuId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The newest added fragment is last in the list; with the map alone this is the MapFragment.
     */
    private static Fragment top(DriveMapActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    /**
     * Builds a drive for the registered user over a fixed route, 2500 m and time 600, with the
     * given fare and a date in epoch milliseconds that orders the history.
     */
    private static Drive drive(String id, int fare, long date) {
        Drive drive = new Drive();
        drive.setID(id);
        drive.setUsername(TaxiStartTest.USER_ID);
        drive.setStartLocation(new LatLng(9.93, -84.08));
        drive.setEndLocation(new LatLng(9.95, -84.11));
        drive.setFare(fare);
        drive.setDistance(2500);
        drive.setTime(600);
        drive.setDate(new Date(date));
        return drive;
    }

    @Test
    public void drawerShowsTheInfoLabelsGoesBackToTheMapAndExits() {
        DriveMapActivity activity = openMap();
        // The rights label goes on with the date of the data update, so only its prefix is
        // compared.
        assertEquals("Versión 1.0", ((TextView) activity.findViewById(R.id.txt_version)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.txt_derechos)).getText().toString()
                .startsWith("© 2024 Garrinia. Todos los derechos reservados.\nDatos Actualizados al: "));
        assertTrue(top(activity) instanceof MapFragment);

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(android.view.Gravity.START);
        select(activity, R.id.menuAbout);
        InfoFragment info = (InfoFragment) top(activity);
        assertTrue(((TextView) info.getView().findViewById(R.id.lblInfo)).getText().toString().startsWith("Esta aplicación permite"));
        assertTrue(((TextView) info.getView().findViewById(R.id.lblResponsability)).getText().toString().startsWith("La tarifa mostrada"));

        // Back pops the info screen, leaving the map as the only fragment.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(top(activity) instanceof MapFragment);

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, choosing About keeps the map on top and shows the "Conexion a
        // Internet" alert instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        select(activity, R.id.menuAbout);
        assertTrue(top(activity) instanceof MapFragment);
        assertEquals("Conexion a Internet", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        select(activity, R.id.menuExit);
        started(activity, MainActivity.class);
        // After Exit, the quality rates table is expected to hold no rows.
        assertEquals(0, TaxiStartTest.db().getQualityRates().size());
    }

    @Test
    public void settingsShowAndStoreThePreferencesTheMapReads() {
        DriveMapActivity activity = openMap();
        select(activity, R.id.menuSettings);
        assertTrue(top(activity) instanceof SettingsFragment);
        PreferenceFragment preferences = preferences(activity);
        ListPreference accuracy = (ListPreference) preferences.findPreference("accuracy");
        ListView list = preferences.getView().findViewById(android.R.id.list);

        // Row 0 is the accuracy list; its choices dialog opens, and choice 1 stores "5" with the
        // summary "Media".
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        choices.getListView().performItemClick(null, 1, 1);
        // The preference closes its dialog through a post on the dialog's window, which stays
        // detached under Robolectric: close it as that post would.
        choices.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Media", accuracy.getSummary().toString());
        assertEquals("5", PreferenceManager.getDefaultSharedPreferences(activity).getString("accuracy", ""));

        // Row 1 is the map-rotation switch; its default is true, so one click stores false.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(false, PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("map_rotation_enabled", true));

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back removes the preference screen, so none is found any more.
        assertNull(preferences(activity));
    }

    @Test
    public void historyListsNewestFirstUndoKeepsAndDismissDeletes() throws Exception {
        DriveMapActivity activity = openMap();
        // The older drive is inserted first, yet the list must show the newer 2200 fare at
        // position 0.
        TaxiStartTest.db().InsertDrive(drive("old", 1500, 1_700_000_000_000L));
        TaxiStartTest.db().InsertDrive(drive("new", 2200, 1_750_000_000_000L));
        select(activity, R.id.menuDrives);
        DriveHistoryFragment history = (DriveHistoryFragment) top(activity);
        RecyclerView list = history.getView().findViewById(R.id.rvDrives);
        TextView empty = history.getView().findViewById(R.id.lblNoDrives);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("₡2.200", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lblFare)).getText().toString());
        assertEquals("₡1.500", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lblFare)).getText().toString());
        assertEquals(View.GONE, empty.getVisibility());

        // A left swipe removes the row from the list at once and shows a snackbar with an undo
        // action.
        swipeLeft(list, 0);
        assertEquals(1, list.getAdapter().getItemCount());
        Snackbar.SnackbarLayout bar = findSnackbar(activity.getWindow().getDecorView());
        assertNotNull(bar);
        // The action label is read from the snackbar so the tap matches it in either letter case.
        tap(activity, "DESHACER".equals(((TextView) bar.findViewById(com.google.android.material.R.id.snackbar_action)).getText().toString()) ? "DESHACER" : "Deshacer");
        await("the snackbar to go", () -> findSnackbar(activity.getWindow().getDecorView()) == null);
        assertEquals(2, list.getAdapter().getItemCount());
        // Undo brings the row back in the list, and the database still holds both drives.
        assertEquals(2, TaxiStartTest.db().getDrives().size());

        // Two swipes at position 0 remove both rows and show the empty label; the rows leave the
        // database only when the snackbar times out without undo.
        swipeLeft(list, 0);
        swipeLeft(list, 0);
        assertEquals(View.VISIBLE, empty.getVisibility());
        await("the snackbar timeout", () -> TaxiStartTest.db().getDrives().size() == 0);
    }

    @Test
    public void historyExportIsSentForTheRegisteredUserOnly() {
        DriveMapActivity activity = openMap();
        select(activity, R.id.menuDrives);
        // The export goes to the service for the stored user; success shows a toast and an "Éxito"
        // dialog.
        tap(activity, "Enviar historial");
        await("the answer", () -> "Solicitud Enviada".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Éxito", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Replaces the registered user with one the service doesn't know, which must be refused
        // with the "Error: 03" toast.
        TaxiStartTest.db().getWritableDatabase().delete("User", null, null);
        TaxiStartTest.db().InsertUser(new User("unknown", "Cédula nacional", "Nadie", "nadie@correo.example"));
        tap(activity, "Enviar historial");
        await("the refusal", () -> "No se pudo enviar la Solicitud, Error: 03".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The preference screen is a framework android.app.Fragment, so it is looked up in
     * getFragmentManager() rather than the support manager; null when none is present.
     */
    private static PreferenceFragment preferences(DriveMapActivity activity) {
        for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof PreferenceFragment) {
                return (PreferenceFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Swipes the row away the way ItemTouchHelper reports a finished left swipe.
     */
    private static void swipeLeft(RecyclerView list, int position) throws Exception {
        // Each ItemTouchHelper among the decorations has its private mCallback told of a finished
        // left swipe, skipping the gesture itself.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i)))
                        .onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
            }
        }
        // 500 ms of looper time lets the removal and the snackbar that the swipe posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Depth-first search for the first SnackbarLayout in the tree; null once none is left, which
     * is what the awaits use to tell that the snackbar has gone.
     */
    private static Snackbar.SnackbarLayout findSnackbar(View view) {
        if (view instanceof Snackbar.SnackbarLayout) {
            return (Snackbar.SnackbarLayout) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                Snackbar.SnackbarLayout found = findSnackbar(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

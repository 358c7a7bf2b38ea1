/*
 * Tests MainActivity's start-up load of route data from StubServer: the routes stored on first
 * start, reloads keyed on the data version, a fresh check on resume, and the error shown when the
 * service is unreachable. startAndLoad builds the activity and waits until the service's 4 bus and
 * 3 train routes are stored and the progress dialog has closed. Later activities in a test share
 * the same store, and StubServer.setDataVersion changes what the next check sees.
 */
package com.garrinia.miruta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.android.volley.NetworkDispatcher;
import com.garrinia.miruta.activities.MainActivity;
import com.garrinia.miruta.model.AppData;
import com.garrinia.miruta.model.BusRoute;
import com.garrinia.miruta.model.TrainRoute;
import com.garrinia.miruta.stubs.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartAndDataLoadTest extends AppTest {

    private static ActivityController<MainActivity> startAndLoad() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        await("the routes", () -> BusRoute.getAll().size() == 4 && TrainRoute.getAll().size() == 3);
        // Reads the latest dialog, so the progress dialog must already have been shown when the
        // routes are stored.
        await("the progress dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
        return main;
    }

    @Test
    public void firstStartStoresTheServiceRoutes() {
        startAndLoad();

        assertEquals(1.0, AppData.getCurrent().getVersion(), 0);
        BusRoute heredia = BusRoute.getByRouteId("101");
        assertEquals("San José - Heredia", heredia.getRouteName());
        assertEquals("545", heredia.getRegularFare());
        assertTrue(heredia.hasMap());
        assertEquals("Pavas - Curridabat", TrainRoute.filterByText("403").get(0).getRouteName());
    }

    @Test
    public void sameVersionReloadsNothingAndNewerVersionReloads() {
        startAndLoad().pause().stop().destroy();
        // A reload that rewrites the rows gives route 101 a new id, while a skipped reload keeps
        // this one.
        long firstId = BusRoute.getByRouteId("101").getId();
        // Dispatcher threads are counted before the extra starts; the final assertion requires
        // that the later loads leave no more of them running.
        long networkThreads = networkThreads();

        Dialog before = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(MainActivity.class).setup();
        // With an unchanged version nothing is reloaded, so the finished check is recognised by a
        // new dialog that has closed.
        await("the version check", () -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(firstId, (long) BusRoute.getByRouteId("101").getId());

        StubServer.setDataVersion(2.0);
        Robolectric.buildActivity(MainActivity.class).setup();
        await("the new version", () -> AppData.hasData() && AppData.getCurrent().getVersion() == 2.0 && BusRoute.getAll().size() == 4);
        assertNotEquals(firstId, (long) BusRoute.getByRouteId("101").getId());
        assertEquals(networkThreads, networkThreads());
    }

    /**
     * Counts live threads across the JVM that are Volley NetworkDispatcher instances.
     */
    private static long networkThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    @Test
    public void comingBackFromBackgroundChecksAgain() throws Exception {
        ActivityController<MainActivity> main = startAndLoad();
        main.pause();
        // Real time, not looper time, passes while paused before the version is raised.
        Thread.sleep(2500);
        StubServer.setDataVersion(3.0);
        main.resume();
        await("the reload", () -> AppData.hasData() && AppData.getCurrent().getVersion() == 3.0 && BusRoute.getAll().size() == 4);
    }

    @Test
    public void unreachableServiceShowsConnectionError() {
        StubServer.setOffline(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        await("the error toast", () -> "Error de Conexion".equals(ShadowToast.getTextOfLatestToast()));
        // When offline, the progress dialog is closed and no app data is stored.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(AppData.hasData());
    }
}

/*
 * Drives the taxi start path through Robolectric against the StubServer: registration with
 * per-field validation, the main screen's choice between registration and the splash, and the
 * splash sync that fills the local database and resends stored drives. storeUser puts a user in
 * the local database, which makes the Taxi button skip registration, so tests that need a
 * registered user call it before starting any activity. sync runs SplashActivity to its end and
 * then checks that it asked for the map screen. Tests read stored results through db() and what
 * was sent through StubServer's records, and use its offline switch to test failure.
 */
package com.garrinia.miruta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.garrinia.miruta.activities.DriveMapActivity;
import com.garrinia.miruta.activities.MainActivity;
import com.garrinia.miruta.activities.RegisterActivity;
import com.garrinia.miruta.activities.SplashActivity;
import com.garrinia.miruta.classes.DB.DBHelper;
import com.garrinia.miruta.classes.Objects.User;
import com.garrinia.miruta.stubs.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class TaxiStartTest extends AppTest {

    /**
     * Digits-only id given to the stored user and used again as IdU of the first drive saved in
     * the sync test.
     */
    public static final String USER_ID = "112340567";

    /**
     * Builds a new DBHelper on each call, so no helper is held between tests; it is opened on the
     * same Robolectric application the activities run in.
     */
    public static DBHelper db() {
        return new DBHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * A stored user makes the Taxi button open the splash directly instead of the registration
     * form, as registeredUserGoesStraightToTheSplashUnlessOffline checks; call it before the
     * activity that reads it.
     */
    public static void storeUser() {
        db().InsertUser(new User(USER_ID, "Cédula nacional", "María Fernández Solís", "maria.fernandez@correo.example"));
    }

    /**
     * Runs the start-up sync, which ends by asking for the map screen once the fares are stored;
     * the other answers may still be on their way then.
     */
    public static void sync() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // isFinishing alone could pass before the general parameters and quality rates are
        // written, so the wait also polls for both.
        await("the sync", () -> splash.isFinishing() && db().getGeneralParams() != null && db().getQualityRates().size() > 0);
        started(splash, DriveMapActivity.class);
    }

    /**
     * Inserts each character at the cursor as a separate edit instead of one setText, so any
     * formatting the id field applies on change runs after every key, as it would for a person
     * typing.
     */
    private static void typeKeys(EditText field, String keys) {
        for (char key : keys.toCharArray()) {
            field.getText().insert(field.getSelectionEnd(), String.valueOf(key));
        }
    }

    @Test
    public void newUserRegistersAndGoesToTheSplash() {
        MainActivity main = startApp();
        tap(main, "Taxi");
        RegisterActivity register = next(main, RegisterActivity.class);
        Spinner type = register.findViewById(R.id.sp_type);
        // Two id types are offered and the first, Cédula nacional, is the one left selected, so it
        // becomes the stored type below.
        assertEquals(2, type.getAdapter().getCount());
        assertEquals("Cédula nacional", type.getAdapter().getItem(0).toString());

        EditText id = register.findViewById(R.id.txtID);
        EditText name = register.findViewById(R.id.txtName);
        EditText email = register.findViewById(R.id.txtEmail);
        typeKeys(id, "0112345");
        // The field inserts dashes as digits arrive: keys 0112345 show as 01-1234-5, and three
        // more keys give 01-1234-5678.
        assertEquals("01-1234-5", id.getText().toString());
        tap(register, "Registrarse");
        // Seven digits are too few, so the id field carries an error.
        assertNotNull(id.getError());
        typeKeys(id, "678");
        assertEquals("01-1234-5678", id.getText().toString());
        email.setText("ana@correo");
        // Each press reveals the next failing field: once the id is complete its error clears and
        // the empty name is flagged; after that the email with no dot after the @ is flagged.
        tap(register, "Registrarse");
        assertNull(id.getError());
        assertNotNull(name.getError());
        name.setText("Ana Pérez");
        tap(register, "Registrarse");
        assertNotNull(email.getError());
        // No activity has been started while any field failed.
        assertNull(shadowOf(register).getNextStartedActivity());

        email.setText("ana@correo.example");
        tap(register, "Registrarse");
        // The test waits until db().ComproveUser() returns true before checking what was stored.
        await("the registration", () -> db().ComproveUser());
        // StubServer keeps the registered user under the formatted id, dashes included, with the
        // email under key E.
        assertEquals("ana@correo.example", StubServer.users().get("01-1234-5678").get("E"));
        User user = db().getUser();
        // The stored id keeps the dashes too, so the local and server copies use the same
        // formatted key.
        assertEquals("01-1234-5678", user.getID());
        assertEquals("Cédula nacional", user.getType());
        assertEquals("Ana Pérez", user.getName());
        started(register, SplashActivity.class);
    }

    @Test
    public void foreignIdIsCheckedByItsOwnRule() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((Spinner) register.findViewById(R.id.sp_type)).setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        EditText id2 = register.findViewById(R.id.txtID2);
        ((EditText) register.findViewById(R.id.txtName)).setText("John Smith");
        ((EditText) register.findViewById(R.id.txtEmail)).setText("john@correo.example");
        id2.setText("A1-2");
        // Name and email are valid, so validate() turns only on the id: A1-2 fails the foreign
        // rule and P1234567 passes.
        assertFalse(register.validate());
        assertNotNull(id2.getError());
        id2.setText("P1234567");
        assertTrue(register.validate());
    }

    @Test
    public void registeredUserGoesStraightToTheSplashUnlessOffline() {
        storeUser();
        MainActivity main = startApp();
        tap(main, "Taxi");
        // With a stored user, Taxi opens the splash without registration.
        started(main, SplashActivity.class);

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the same tap start nothing and show the Conexion a
        // Internet dialog instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tap(main, "Taxi");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Conexion a Internet", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void syncStoresTheServiceDataAndResendsUncommittedDrives() throws Exception {
        storeUser();
        // Two uncommitted drives: the first carries IdA a1, the stored user's IdU and ME 1500, the
        // second only ME 900.
        db().SaveDrive(new JSONObject("{\"V\":{\"IdA\":\"a1\",\"IdU\":\"" + USER_ID + "\",\"ME\":1500}}"));
        db().SaveDrive(new JSONObject("{\"V\":{\"ME\":900}}"));

        sync();

        // The sync stored what the stub server serves: three quality rates, twenty fares, and fare
        // info with frontier speed 15, minimum wait time 60 and minimum wait unit 5.
        assertEquals(3, db().getQualityRates().size());
        assertEquals("Versión 1.0", db().getGeneralParams().getVersionApp());
        assertTrue(db().getGeneralParams().getShowViajeCalculado());
        assertEquals(20, db().fares().size());
        assertEquals(15, db().getFareInfo().getFrontier_speed());
        assertEquals(60, db().getFareInfo().getMinimun_wait_time());
        assertEquals(5, db().getFareInfo().getMinimun_wait_unit());
        // Only the drive the service confirmed is deleted; the refused one waits for the next start.
        await("the resent drives", () -> db().UncommitedDrives().size() == 1);
        // The stub recorded the a1 drive first, read from its JSON at V.IdA.
        assertEquals("a1", StubServer.drives().get(0).path("V").path("IdA").asText());
        // The one drive left is the second, found by the 900 in its stored text.
        assertTrue(db().UncommitedDrives().values().iterator().next().contains("900"));
    }

    @Test
    public void secondSyncReplacesTheStoredData() {
        storeUser();
        sync();
        // Two full syncs in a row still give 3 rates, 20 fares and one version, so each sync
        // replaces the stored rows rather than appending to them.
        sync();
        settle();
        assertEquals(3, db().getQualityRates().size());
        assertEquals(20, db().fares().size());
        assertEquals("Versión 1.0", db().getGeneralParams().getVersionApp());
    }

    @Test
    public void failingServiceShowsTheConnectionErrorAndGoesHome() {
        storeUser();
        // With StubServer offline the splash shows the Error en la conexión dialog and no fares
        // are stored.
        StubServer.setOffline(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await("the error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Error en la conexión".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        assertEquals(0, db().fares().size());

        // Confirming the dialog, then idling the main looper to run the posted work, sends the app
        // back to MainActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        started(splash, MainActivity.class);
    }
}

/*
 * Runs the drive screen: a navigation drawer whose menu swaps screens inside R.id.container, with
 * the map kept as the first fragment and other screens added above it. currentFragmentID is the
 * shared state: changeFragment checks it, showFragment reads its old value to pick add, remove or
 * replace, and only then is it updated. Back returns to the map, a finished drive from MapFragment
 * opens the rating screen, and Exit clears quality data and restarts MainActivity.
 */
package com.garrinia.miruta.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garrinia.miruta.Fragments.DriveHistoryFragment;
import com.garrinia.miruta.Fragments.DriveRatingFragment;
import com.garrinia.miruta.Fragments.InfoFragment;
import com.garrinia.miruta.Fragments.MapFragment;
import com.garrinia.miruta.Fragments.SettingsFragment;
import com.garrinia.miruta.R;
import com.garrinia.miruta.classes.CheckNetwork;
import com.garrinia.miruta.classes.DB.DBHelper;
import com.garrinia.miruta.classes.Functions;
import com.garrinia.miruta.classes.Objects.Drive;
import com.garrinia.miruta.classes.Objects.GeneralParams;
import com.google.android.material.navigation.NavigationView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class  DriveMapActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, MapFragment.MapCallback {

    public static final int PERMISSIONS_REQUEST_LOCATION = 0;
    public static final int PERMISSIONS_RESULT = 0;
    public static final int LOCATION_RESULT = 1;

    NavigationView navigationView;
    /**
     * Id of the screen on display; -1 until the first changeFragment call, and kept across
     * recreation. It gates repeat selections and picks the transaction kind in showFragment.
     */
    int currentFragmentID = -1;

    DBHelper mydb;
    GeneralParams generalParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_taxi_main);
        mydb = new DBHelper(this);
        // generalParams can be null, and then the version and footer texts keep their layout
        // values.
        generalParams = mydb.getGeneralParams();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Item 0 is checked because a fresh start always shows the map screen.
        navigationView.getMenu().getItem(0).setChecked(true);

        // On recreation the FragmentManager restores its own fragments, so the map is added only
        // on a fresh start and the screen on display is taken back from the saved state.
        if (savedInstanceState == null) {
            changeFragment(R.id.menuMap);
        } else {
            currentFragmentID = savedInstanceState.getInt("currentFragmentID");
        }

        TextView version = (TextView) findViewById(R.id.txt_version);
        TextView derechos = (TextView) findViewById(R.id.txt_derechos);

        // The footer shows the stored rights text and today's date on the next line.
        if(generalParams != null) {
            version.setText(generalParams.getVersionApp());
            derechos.setText(String.format("%s\n%s", generalParams.getDerechosReservados(), getDate()));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentFragmentID", currentFragmentID);
    }

    /**
     * super is never called, so back does not finish this activity.
     */
    @Override
    public void onBackPressed() {
        // Close the drawer if it is open
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }

        // If current fragment isn't MapFragment
        if (getSupportFragmentManager().getFragments().size() != 1) {
            changeFragment(R.id.menuMap);
            navigationView.getMenu().getItem(0).setChecked(true);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        changeFragment(id);

        return true;
    }

    /**
     * Selecting the screen already on display does nothing. An unknown id also returns and leaves
     * currentFragmentID as it was.
     */
    public void changeFragment(int id) {
        if (id == currentFragmentID)
            return;

        Fragment newFragment;
        switch (id) {
            case R.id.menuMap:
                newFragment = new MapFragment();
                break;
            case R.id.menuDrives:
                newFragment = new DriveHistoryFragment();
                break;
            case R.id.menuSettings:
                newFragment = new SettingsFragment();
                break;
            case R.id.menuAbout:
                // The info screen needs network access. Without it, a dialog is shown and the
                // current screen and id stay as they are.
                if (CheckNetwork.isInternetAvailable(this)) {
                    newFragment = new InfoFragment();
                } else {
                    Functions.NoInternetDialog(this, "Conexion a Internet", "Es necesario el acceso a internet para utilizar la aplicación.");
                    return;
                }
                break;
            case R.id.menuExit:
                // Exit still builds a MapFragment and goes through showFragment, but it first
                // deletes the quality data and starts MainActivity on a cleared task.
                newFragment = new MapFragment();
                deleteQualityParameters();
                goMainScreen();
                break;
            default:
                return;
        }
        showFragment(newFragment);
        currentFragmentID = id;
    }

    private void deleteQualityParameters(){
        mydb.deleteQuality();
    }

    /**
     * Branches on the id of the screen being left. From the map, the new screen is added over it
     * and rotation is locked. From another screen, every fragment above index 0 is removed and
     * then any non-map screen is added, while returning to the map only unlocks rotation. On the
     * first call, the container is replaced.
     */
    private void showFragment(Fragment fragment) {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        FragmentManager manager = getSupportFragmentManager();

        if (currentFragmentID == R.id.menuMap) {
            manager.beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        } else if (currentFragmentID != -1) {
            // The loop runs downward and stops before index 0. For example, [Map, Settings] going
            // to Drives removes index 1 and then adds Drives.
            for (int i = manager.getFragments().size() - 1; i > 0; i--) {
                manager.beginTransaction()
                        .remove(manager.getFragments().get(i))
                        .commit();
            }

            if (fragment.getClass() != MapFragment.class) {
                manager.beginTransaction()
                        .add(R.id.container, fragment)
                        .commit();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        } else {
            manager.beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Check location permissions for the MapFragment
        MapFragment mapFragment = (MapFragment) getSupportFragmentManager().getFragments().get(0);
        mapFragment.checkForLocationPermissions();
    }

    // MapFragments Callback
    @Override
    public void onDriveFinished(Drive drive) {
        DriveRatingFragment dfr = new DriveRatingFragment();
        Bundle args = new Bundle();
        args.putParcelable("Drive", drive);
        dfr.setArguments(args);
        showFragment(dfr);
        // A layout id is used so the value matches no menu id. Any later menu choice, including
        // the map, then goes through changeFragment.
        currentFragmentID = R.layout.fragment_drive_rating;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it instead of the launch intent.
        setIntent(intent);
    }

    private void goMainScreen() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private String getDate(){
        // Formats today's date as day/month/year with two-digit day and month.
        return "Datos Actualizados al: " + new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

}

/*
 * Entry screen for bus routes that offers the full route list or a QR scan. Scanning checks the
 * camera permission first. If the permission is missing it is requested, and BarcodeActivity is
 * launched once it is granted. The scanned text comes back through onActivityResult and is looked
 * up as a route code; a match opens the detail screen, and no match shows a toast.
 * initActivity(null) registers no model listeners and only runs addListeners and setupUI.
 */
package com.garrinia.miruta.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garrinia.miruta.R;
import com.garrinia.miruta.model.BusRoute;
import com.garrinia.miruta.utils.AlertUtils;

import roboguice.inject.ContentView;

@ContentView(R.layout.activity_bus_route_option)
public class BusRouteOptionActivity extends GarriniaActivity {

    /**
     * Must equal BarcodeActivity.SCAN_RESULT, because it is the key used to read the scanned text
     * from the returned intent.
     */
    public static final String SCAN_RESULT = "SCAN_RESULT";

    private static final String LOG_TAG = "BusRouteOptionActivity";

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int ZBAR_CAMERA_PERMISSION = 1;
    /**
     * Request code for the scanner activity.
     */
    private static final int ZBAR_SCANNER_REQUEST = 0;

    @Override
    public void addListeners() {

    }

    @Override
    public void removeListeners() {

    }

    @Override
    public void onMenuClicked(int menuId) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);

        this.initActivity(null);
    }

    /**
     * Opens the activity with a list of all registered bus routes
     * @param view
     */
    public void openList(View view) {
        Intent intent = new Intent();
        intent.setClass(this, BusRouteSelectionActivity.class);
        startActivity(intent);
    }

    /**
     * Launches the QR code scanner to decode the QR code
     * @param view
     */
    public void openScan(View view) {
        launchScanner();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is acted on, so backing out of the scanner does nothing; the request code
        // is not checked, so any OK result is treated as a scan.
        if (resultCode == Activity.RESULT_OK) {
            String scannedText = data.getStringExtra(SCAN_RESULT);
            openBusRouteDetail(scannedText);
        }
    }

    /**
     * Opens a bus route detail screen with the route that corresponds to the scanned code
     */
    public void openBusRouteDetail(String routeCode) {
        // The scanned text is used as a route code; null means no stored route matches it.
        BusRoute mainRoute = BusRoute.getByRouteId(routeCode);

        if (mainRoute != null) {
            Intent intent = new Intent();
            intent.setClass(this, BusRouteDetailActivity.class);
            // Passes the database id rather than the scanned code, because the detail screen loads
            // the route by id.
            intent.putExtra("routeId", mainRoute.getId());
            startActivity(intent);
        } else {
            AlertUtils.showToast("El c\ufffddigo escaneado no corresponde a ninguna ruta", this);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no options menu on this screen.
        return false;
    }

    @Override
    public void setupUI() {
        this.setTitle("Buses");
    }

    public void launchScanner() {
        if (isCameraPermissionGranted()) {
            Intent intent = new Intent(this, BarcodeActivity.class);
            startActivityForResult(intent, ZBAR_SCANNER_REQUEST);
        } else {
            // The answer arrives asynchronously in onRequestPermissionsResult, which launches the
            // scanner if the permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, ZBAR_CAMERA_PERMISSION);
        }
    }

    private boolean isCameraPermissionGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case ZBAR_CAMERA_PERMISSION: {
                // An empty result array counts as a denial, like an explicit refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, BarcodeActivity.class);
                    startActivityForResult(intent, ZBAR_SCANNER_REQUEST);
                } else {
                    Toast.makeText(this, "Please grant camera permission to use the QR Scanner", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}

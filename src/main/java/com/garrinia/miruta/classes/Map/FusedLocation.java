/*
 * Registers itself for GPS updates on the main looper and forwards each fix to the callback. The
 * minimum distance is read from the "accuracy" preference every time updates start. Separately,
 * bestLastKnownLocation picks the most accurate cached fix among the enabled providers.
 */
package com.garrinia.miruta.classes.Map;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;

/**
 * GPS fixes from Android's LocationManager, every second or after the minimum distance the
 * "accuracy" setting gives, handed to the host on the main thread.
 */
public class FusedLocation implements LocationListener {

    /**
     * Minimum time between updates, in milliseconds.
     */
    private static final long UPDATE_INTERVAL_MS = 1000;

    public interface FusedLocationInterface {
        void onLocationChanged(Location location);
    }

    private final Activity activity;
    private final FusedLocationInterface callback;
    private final LocationManager locationManager;

    public FusedLocation(Activity activity, FusedLocationInterface callback) {
        this.activity = activity;
        this.callback = callback;
        this.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public void startLocationUpdates() {
        // The preference is stored as a string of metres. The default "0" means distance never
        // holds back an update. A value that is not a number throws NumberFormatException here.
        float minDistance = Float.parseFloat(PreferenceManager.getDefaultSharedPreferences(activity).getString("accuracy", "0"));
        // Removing first makes a second call re-register with the newly read distance instead of
        // keeping the old one.
        locationManager.removeUpdates(this);
        // Passing the main looper makes onLocationChanged run on the main thread.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, UPDATE_INTERVAL_MS, minDistance, this, Looper.getMainLooper());
    }

    public void stopLocationUpdates() {
        locationManager.removeUpdates(this);
    }

    /**
     * The most accurate of the providers' last fixes, or null when none has one.
     */
    @SuppressLint("MissingPermission")
    public Location bestLastKnownLocation() {
        Location best = null;
        // Only enabled providers are asked.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            // A smaller accuracy value is a tighter radius, so a 5 m fix replaces a 20 m one.
            if (location != null && (best == null || location.getAccuracy() < best.getAccuracy())) {
                best = location;
            }
        }
        return best;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Passes the fix on unchanged.
        callback.onLocationChanged(location);
    }
}

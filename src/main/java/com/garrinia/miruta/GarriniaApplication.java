package com.garrinia.miruta;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.activeandroid.ActiveAndroid;

import java.util.Timer;
import java.util.TimerTask;

import roboguice.RoboGuice;

/**
 * Sets up the libraries once per app and tells, through wasInBackground, whether the user left
 * the app: a paused activity starts a short timer, and a resume before it fires stops it.
 */
public class GarriniaApplication extends Application {

    /**
     * Time an activity transition may take before the app counts as in background.
     */
    private static final long MAX_ACTIVITY_TRANSITION_TIME_MS = 2000;

    private static Context _context;

    public boolean wasInBackground;

    private Timer _activityTransitionTimer;

    @Override
    public void onCreate() {
        super.onCreate();
        _context = getApplicationContext();
        RoboGuice.setUseAnnotationDatabases(false);
        ActiveAndroid.initialize(this);

        // The drive notification of MapFragment posts to this channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Garrinia", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }

    public static Context getContext() {
        return _context;
    }

    public void startActivityTransitionTimer() {
        stopActivityTransitionTimer();
        _activityTransitionTimer = new Timer();
        _activityTransitionTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                wasInBackground = true;
            }
        }, MAX_ACTIVITY_TRANSITION_TIME_MS);
    }

    public void stopActivityTransitionTimer() {
        if (_activityTransitionTimer != null) {
            _activityTransitionTimer.cancel();
            _activityTransitionTimer = null;
        }
        wasInBackground = false;
    }
}

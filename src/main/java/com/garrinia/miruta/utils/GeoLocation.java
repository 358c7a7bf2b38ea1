package com.garrinia.miruta.utils;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

/**
 * Looks up the street address of a point with Android's Geocoder, off the main thread, and shows
 * it in a label. The label keeps its text when no address is found.
 */
public class GeoLocation {

	private final Activity _activity;

	public GeoLocation(Activity activity) {
		_activity = activity;
	}

	public void lookUpAddress(final TextView textField, final double latitude, final double longitude) {
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				try {
					List<Address> addresses = new Geocoder(_activity, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
					if (addresses != null && !addresses.isEmpty()) {
						final String address = addresses.get(0).getAddressLine(0);
						_activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								textField.setText(address);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}

/*
 * Shows user messages from an Activity: a long toast at the bottom of the screen, or an error or
 * info dialog with an Accept button. The int overloads resolve string resource ids through the
 * activity and call the String versions, so they need valid resource ids. Call them from the UI
 * thread.
 */
package com.garrinia.miruta.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.Gravity;
import android.widget.Toast;

import com.garrinia.miruta.R;

public class AlertUtils {

	public static void showToast(int message, Activity activity) {
		showToast(activity.getString(message), activity);
	}
	
	public static void showToast(String message, Activity activity) {
		Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.BOTTOM, 0, 0);
		toast.show();
	}
	
	public static void showErrorDialog(int title, int message, Activity activity) {
		showErrorDialog(activity.getString(title), activity.getString(message), activity);
	}
	
	public static void showErrorDialog(String title, String message, Activity activity) {		
			
		Builder setupAlertDialog = new AlertDialog.Builder(activity);
		
		setupAlertDialog.setMessage(message);
		setupAlertDialog.setTitle(title);
		setupAlertDialog.setIcon(android.R.drawable.ic_dialog_alert);
		// The empty listener still shows the button; clicking it closes the dialog, because
		// AlertDialog buttons dismiss by default.
		setupAlertDialog.setPositiveButton(activity.getString(R.string.accept), new OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {}
		});
		
		// A new dialog is built on every call, so repeated calls stack dialogs.
		setupAlertDialog.create().show();
	}
	
	public static void showInfoDialog(int title, int message, Activity activity) {
		showInfoDialog(activity.getString(title), activity.getString(message), activity);
	}
	
	public static void showInfoDialog(String title, String message, Activity activity) {		
			
		Builder setupAlertDialog = new AlertDialog.Builder(activity);
		
		setupAlertDialog.setMessage(message);
		setupAlertDialog.setTitle(title);
		// Differs from showErrorDialog only in this icon.
		setupAlertDialog.setIcon(android.R.drawable.ic_dialog_info);
		setupAlertDialog.setPositiveButton(activity.getString(R.string.accept), new OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {}
		});
		
		setupAlertDialog.create().show();
	}
}

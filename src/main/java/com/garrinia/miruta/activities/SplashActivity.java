/*
 * Startup screen that refreshes local data from the server before opening the map. With no network
 * it only shows a dialog. Otherwise a background task shows a wait dialog, requests rating
 * parameters, uploads drives still stored as uncommitted, requests general information and fares,
 * then waits three seconds and hides the dialog. Each success callback replaces its DBHelper
 * tables, and the fares callback also starts DriveMapActivity and finishes this screen. Failure
 * callbacks hide the dialog and show a warning whose button opens MainActivity as a fresh task.
 */
package com.garrinia.miruta.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garrinia.miruta.Interfaces.FaresDataRequest;
import com.garrinia.miruta.Interfaces.GeneralInfoListener;
import com.garrinia.miruta.Interfaces.QualityParameters;
import com.garrinia.miruta.Interfaces.SendDrivesUncommited;
import com.garrinia.miruta.R;
import com.garrinia.miruta.classes.CheckNetwork;
import com.garrinia.miruta.classes.DB.DBHelper;
import com.garrinia.miruta.classes.Functions;
import com.garrinia.miruta.classes.HTTP.ws_info.Controller;
import com.garrinia.miruta.classes.Objects.Fare;
import com.garrinia.miruta.classes.Objects.Fare_Information;
import com.garrinia.miruta.classes.Objects.GeneralParams;
import com.garrinia.miruta.classes.Objects.RateableRating;

import java.util.ArrayList;

public class SplashActivity extends AppCompatActivity{
	/**
	 * Shared by the task and every callback to clear and refill the local tables.
	 */
	DBHelper mydb;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mydb = new DBHelper(this);
		if(!CheckNetwork.isInternetAvailable(this))
			Functions.NoInternetDialog(this, "Conexion a Internet", "Es necesario el acceso a internet para utilizar la aplicación.");
		else
			new LoadStartupData().execute("");
	}

	class LoadStartupData extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			showProgressDialog();

		}

		@Override
		protected String doInBackground(String... args) {

			// All four requests are issued from doInBackground; the order in which their callbacks
			// arrive is up to Controller.
			Controller.getInstance().QualityData(SplashActivity.this, new QualityParametersCallback());

			Controller.getInstance().DriveRegistration_un(SplashActivity.this, mydb.UncommitedDrives(),
					new SendDrivesUncommited() {
				@Override
				public void onStart() {
				}

				@Override
				public void onCompleted(int driveId) {
					// A drive is deleted locally only after the server reports it done, so a
					// failed upload leaves it stored.
					mydb.deleteUncommitedDrive(driveId);
				}

				@Override
				public void onFailed(String error) {

				}
			});

			Controller.getInstance().SendRequesGeneralInfo(SplashActivity.this, new GeneralInfoRequestCallback());
			Controller.getInstance().FaresData(SplashActivity.this, new FaresDataRequestCallback());

			try {
				// Keeps the task, and with it the wait dialog, alive for at least three seconds;
				// an interruption is only logged.
				Thread.sleep(3000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// Skips the dialog when the fares callback has already finished the activity; in that
			// case onDestroy dismisses it.
			if(SplashActivity.this.isFinishing())
				return;

			dismissProgressDialog();
		}
	}

	/**
	 * Built on first show and reused after that. It is not cancelable, so back cannot dismiss it.
	 */
	public ProgressDialog pDialog;
	private void showProgressDialog() {
		if (pDialog == null) {
			pDialog = new ProgressDialog(this);
			pDialog.setMessage(getString(com.garrinia.miruta.R.string.message_wait_general));
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
		}
		pDialog.show();
	}

	private void dismissProgressDialog() {
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
	}


	private void showWarning(String message) {
		AlertDialog.Builder dialog = Functions.getDialog(this,
				getString(R.string.error_en_la_conexion),
				String.format("%s", getString(R.string.Conection_with_server_error)));

		dialog.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				goMainScreen();
				dialog.cancel();
			}
		});
		dialog.show();
	}

	private void goMainScreen() {
		// Go to the home screen as a fresh task
		Intent intent = new Intent(this, MainActivity.class);
		// NEW_TASK together with CLEAR_TASK empties the existing task, so pressing back from
		// MainActivity does not return to this splash screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		dismissProgressDialog();
		super.onDestroy();
	}

	class QualityParametersCallback implements QualityParameters{
		@Override
		public void onStart() {

		}

		@Override
		public void onComplete(ArrayList<RateableRating> values) {
			// Deleting before inserting leaves the table holding only the latest set rather than
			// old and new rows together.
			mydb.deleteQuality();
			mydb.InsertQuality(values);
		}

		@Override
		public void onFailed(String error) {
			dismissProgressDialog();
			Functions.getDialog(SplashActivity.this, "titulo", error);
			showWarning(error);
		}
	}
	class GeneralInfoRequestCallback implements GeneralInfoListener {
		@Override
		public void onStart() {

		}

		@Override
		public void onCompleted(GeneralParams generalParam) {
			mydb.deleteGeneralInfo();
			mydb.InsertGeneralInfo(generalParam);
		}

		@Override
		public void onError(String message) {
			dismissProgressDialog();
			showWarning(message);
		}
	}
	class FaresDataRequestCallback implements FaresDataRequest {
		@Override
		public void onStart() {

		}

		@Override
		public void onCompleted(ArrayList<Fare> faresBD, Fare_Information fareInf) {
			mydb.deleteFares();
			mydb.deleteFaresInfo();
			mydb.InsertFares(faresBD, fareInf);

			// A launch flagged IsFromNotification skips the map and only finishes this screen.
			if(!getIntent().getBooleanExtra("IsFromNotification", false)){
				Intent mapIntent = new Intent(SplashActivity.this, DriveMapActivity.class);
				startActivity(mapIntent);
			}

			finish();
		}

		@Override
		public void onFail(String error) {
			dismissProgressDialog();
			Functions.getDialog(SplashActivity.this, "titulo", error);
			showWarning(error);
		}
	}
}

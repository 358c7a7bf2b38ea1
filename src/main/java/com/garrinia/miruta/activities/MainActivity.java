/*
 * Home screen with buttons for the bus, train and taxi flows, plus an info menu item. The taxi
 * flow needs a locally stored user, and it then needs network access before the splash screen
 * opens.
 */
package com.garrinia.miruta.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.garrinia.miruta.R;
import com.garrinia.miruta.classes.CheckNetwork;
import com.garrinia.miruta.classes.DB.DBHelper;
import com.garrinia.miruta.classes.Functions;
import com.garrinia.miruta.model.DataLoader;

import roboguice.inject.ContentView;

@ContentView(R.layout.activity_main)
public class MainActivity extends GarriniaActivity {

	//ClassMembers
	private DataLoader _dataLoader;
	private DBHelper mydb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The feature is requested before super.onCreate, because window features must be
		// requested before content is added.
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		_dataLoader = new DataLoader();
		
		// _dataLoader must be created first, since it is passed on here and setupUI calls it.
		this.initActivity(_dataLoader);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.menu_info:
				this.showInfo();
		}
		return true;
	}
	
	private void showInfo() {
		Intent intent = new Intent();
		intent.setClass(this, InfoActivity.class);
  		startActivity(intent);
	}


	@Override
	public void setupUI() {
		_dataLoader.checkForData();
	}

	@Override
	public void addListeners() {
		
	}


	@Override
	public void onMenuClicked(int id) {
		
	}

	@Override
	public void removeListeners() {
				
	 }

	/**
	 * Bus and train buttons only open their selection activities and pass no extras.
	 */
	public void showBus(View view){

		Intent intent = new Intent();
		intent.setClass(this, BusRouteOptionActivity.class);
		startActivity(intent);

	}

	public void showTrain(View view){

		Intent intent = new Intent();
		intent.setClass(this, TrainRouteSelectionActivity.class);
		startActivity(intent);

	}

	public void showTaxi(View view){
		// A new DBHelper is made on each tap.
		mydb =new  DBHelper(this);
		Intent intent = new Intent();


		// Users who have not registered go to RegisterActivity first and skip the network check.
		if(!(mydb.ComproveUser())){
			intent.setClass(this, RegisterActivity.class);
			startActivity(intent);
		}else{

			if (CheckNetwork.isInternetAvailable(this)) {
				intent.setClass(this, SplashActivity.class);
				startActivity(intent);
			} else {
				Functions.NoInternetDialog(this, "Conexion a Internet", "Es necesario el acceso a internet para utilizar la aplicación.");
			}

		}



	}

	public void routeSelection(View view){

	}
}

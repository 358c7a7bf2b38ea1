/*
 * Shows one bus route's name, operator and regular and senior fares, and offers a map menu and a
 * complaint screen for that route. onCreate loads the route from the "routeId" long extra before
 * calling initActivity, which runs setupUI. The route must therefore be loaded first, because
 * setupUI and the menu read it.
 */
package com.garrinia.miruta.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garrinia.miruta.R;
import com.garrinia.miruta.model.BusRoute;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_bus_route_detail)
public class BusRouteDetailActivity extends GarriniaActivity {
	
	@InjectView(R.id.textViewRegularFair)
	private TextView _textViewRegularFair;
	
	@InjectView(R.id.textViewMayorFair)
	private TextView _textViewMayorFair;
	
	@InjectView(R.id.textViewRouteName)
	private TextView _textViewRouteName;
	
	@InjectView(R.id.textViewOperatorName)
	private TextView _textViewOperatorName;
	
	/** Bus route that will be used in the view */
	private BusRoute _route;
	
	/** ID of the route that will be loaded */
	private long _routeId;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		super.onCreate(savedInstanceState);
		
		// Defaults to 0 when the intent carries no "routeId" extra.
		_routeId =  getIntent().getLongExtra("routeId", 0);
		
		_route = BusRoute.load(BusRoute.class, _routeId);

		
		this.initActivity(_route);

	}

	
	
	@Override
	public void onMenuClicked(int menuId) {
		if (menuId == R.id.menu_map) {
			openMap();
		}
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The map menu is inflated only for routes that have a map; returning false shows no
		// options menu.
		if (_route.hasMap()) {
			getMenuInflater().inflate(R.menu.map_menu, menu);
			return true;
		}
		
		return false;
		
	}

	public void openMap() {
		Intent intent = new Intent();
		intent.setClass(this, MapViewActivity.class);
		// Passes the route's map image value under "mapURL" for MapViewActivity to display.
		intent.putExtra("mapURL", _route.getMapImage());
		startActivity(intent);
	}
	

	@Override
	public void setupUI() {
		this.setTitle("Tarifas");
		_textViewRouteName.setText(_route.getRouteName());
		_textViewOperatorName.setText(_route.getOperator());
		
		// The colón sign is prefixed to both fares, so a regular fare of 250 renders as "₡250".
		String currency = Character.valueOf('₡').toString();
		
		_textViewRegularFair.setText(String.format("%s%s", currency, _route.getRegularFare()));
		_textViewMayorFair.setText(String.format("%s%s", currency, _route.getSeniorFare()));
	}

	@Override
	public void addListeners() {}
	
	@Override
	public void removeListeners() {}

	/**
	 * Opens the complaint screen with this route's database id and isBus set to true.
	 */
	public void sendComplain(View v){
		Intent i = new Intent();
		i.setClass(this, SendComplainActivity.class);
		i.putExtra("routeId", _routeId);
		i.putExtra("isBus",true);
		startActivity(i);
	}
}

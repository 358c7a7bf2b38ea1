/*
 * Shows a train route's name, operator, regular fare and senior fare for the routeId intent extra,
 * and opens the complaint form for that route.
 */
package com.garrinia.miruta.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garrinia.miruta.R;
import com.garrinia.miruta.model.TrainRoute;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_train_route_detail)
public class TrainRouteDetailActivity extends GarriniaActivity {
	@InjectView(R.id.textViewRouteName)
	private TextView _textViewRouteName;
	@InjectView(R.id.textViewRegularFair)
	private TextView _textViewRegularFair;
	@InjectView(R.id.textViewOperatorName)
	private TextView _textViewOperatorName;
	@InjectView(R.id.textViewMayorFair)
	private TextView _textViewMayorFair;
	
	private TrainRoute _route;
	private long _routeId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		super.onCreate(savedInstanceState);
		
		// A missing extra gives id 0. setupUI dereferences _route, so the route is loaded here,
		// ahead of initActivity.
		_routeId = getIntent().getLongExtra("routeId", 0);
		_route = TrainRoute.load(TrainRoute.class, _routeId);
        initActivity(_route);
	}
	
	@Override
	public void setupUI() {
		this.setTitle("Tarifas");
		_textViewRouteName.setText(_route.getRouteName());
        _textViewOperatorName.setText(_route.getOperator());
        // The colón sign is prefixed to each fare, so a regular fare of 500 shows as "₡500".
        String costaRicaCurrencySymbol = Character.valueOf('₡').toString();
        _textViewRegularFair.setText(String.format("%s%s",costaRicaCurrencySymbol, _route.getRegularFare()));
        _textViewMayorFair.setText(String.format("%s%s", costaRicaCurrencySymbol, _route.getSeniorFare()));
	}

	@Override
	public void addListeners() {
	}
	
	@Override
	public void removeListeners() {
	}
	
	@Override
	public void onMenuClicked(int menuId) {
	}
	
	/**
	 * Passes isBus as false so SendComplainActivity loads a TrainRoute with this id and hides its
	 * plate field.
	 */
	public void sendComplain(View view) {
		Intent intent = new Intent();
		intent.setClass(this, SendComplainActivity.class);
		intent.putExtra("routeId", _routeId);
		intent.putExtra("isBus", false);
		startActivity(intent);
	}
	
	/**
	 * Returning false means no options menu is shown on this screen.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}
}

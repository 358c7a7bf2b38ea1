/*
 * Lists train routes in a filterable ListView and opens the detail screen for the tapped route.
 * Every change in the filter box refilters the adapter, and a tap passes the route's id as the
 * routeId extra.
 */
package com.garrinia.miruta.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrinia.miruta.R;
import com.garrinia.miruta.adapters.TrainRoutesAdapters;
import com.garrinia.miruta.model.TrainRoute;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_train_route_selection)
public class TrainRouteSelectionActivity extends GarriniaActivity {
	@InjectView(R.id.listView)
	private ListView _list;
	private TrainRoutesAdapters _adapter;
	@InjectView(R.id.textViewFilter)
	private TextView _filterText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		super.onCreate(savedInstanceState);
		
		// setupUI is called directly, and initActivity is not called on this screen.
		this.setupUI();
	}
	
	@Override
	public void setupUI() {
		this.setTitle("Trenes");
		
		_filterText.setHint("Filtrar Rutas de Trenes");
		
		_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int i, long id) {
				openDetail(i);
			}
		});
		
		_adapter = new TrainRoutesAdapters(this);
		_list.setAdapter(_adapter);
		
		// Attached only after _adapter exists, because onTextChanged uses it straight away.
		_filterText.addTextChangedListener(filterTextWatcher);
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
	
	public void openDetail(int position) {
		// The click position indexes the adapter's getRoutes list. That list must hold the rows
		// the ListView shows, in the same order, including after filtering.
		TrainRoute route = _adapter.getRoutes().get(position);
		Intent intent = new Intent();
		intent.setClass(this, TrainRouteDetailActivity.class);
		intent.putExtra("routeId", route.getId());
		startActivity(intent);
	}
	
	private TextWatcher filterTextWatcher = new TextWatcher() {

	    public void afterTextChanged(Editable s) {
	    }

	    public void beforeTextChanged(CharSequence s, int start,int count, int after) {
	    }

	    public void onTextChanged(CharSequence s, int start,int before, int count) {
	        // The whole current text is passed each time, so each filter run starts from the full
	        // query rather than the previous result.
	        _adapter.getFilter().filter(s);
	    }

	};
}

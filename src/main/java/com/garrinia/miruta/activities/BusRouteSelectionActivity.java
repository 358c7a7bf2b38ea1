/*
 * Lists bus routes through BusRoutesAdapters and narrows them as the user types. Every text change
 * starts a new FilterRouteOperation with the current filter text, and an empty string gives the
 * initial load. Tapping a row opens the detail screen for the route at that position in the
 * adapter's list. onCreate calls setupUI directly instead of initActivity, so no model listeners
 * are registered here.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrinia.miruta.R;
import com.garrinia.miruta.adapters.BusRoutesAdapters;
import com.garrinia.miruta.model.BusRoute;
import com.garrinia.miruta.utils.FilterRouteOperation;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_bus_route_selection)
public class BusRouteSelectionActivity extends GarriniaActivity {
	
	@InjectView(R.id.listView)
	private ListView _list;
	
	@InjectView(R.id.textViewFilter)
	private TextView _filterText;
	
	@InjectView(R.id.progressBar)
	private ProgressBar _progressBar;
	
	private BusRoutesAdapters _adapter;

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	this.requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        
        this.setupUI();
    }


	@Override
	public void onMenuClicked(int menuId) {}


	/**
	 * Swaps the list for an indeterminate spinner; hideProgress reverses this.
	 */
	public void showProgress() {
		_progressBar.setVisibility(View.VISIBLE);
		_progressBar.setIndeterminate(true);
		_list.setVisibility(View.GONE);
	}

	public void hideProgress() {
		_progressBar.setVisibility(View.GONE);
		_list.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void setupUI() {
		this.setTitle("Buses");
        // The empty filter makes the first load include every route the operation returns for no
        // text.
        final String dataSearch = "";
        
        _filterText.setHint("Filtrar Rutas de Buses");
        
        _list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position indexes the adapter's current route list.
				openDetail(position);
			}
		});
        
        /* We create a new ListAdapter to map the BusRoutes to the View */
        _adapter = new BusRoutesAdapters(this);
        _list.setAdapter(_adapter);
       
        
        // The watcher is attached before the first load, so typing at any time starts a new
        // filter.
        _filterText.addTextChangedListener(filterTextWatcher);
	
        
        // Starts the initial load with the empty filter into the same adapter that later filters
        // reuse.
        new FilterRouteOperation(_adapter, this).execute(dataSearch);
	}
	
	
	public void filterList(String chars) {
		// Each call creates a separate operation that fills the shared adapter.
		new FilterRouteOperation(_adapter, this).execute(chars);
	}
	
	/**
     * This TextWatcher listens to all of the changes happening on the filter text
     */
    private TextWatcher filterTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Fires for deletions too, so clearing the box re-runs the filter with "" and restores the
        // full list.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            filterList(s.toString());
        }
    };
    
    
    public void openDetail(int position) {
    	// Relies on ListView positions matching the order of getRoutes; the list must not change
    	// between display and tap.
    	BusRoute route = _adapter.getRoutes().get(position);  

		Intent intent = new Intent();
		intent.setClass(this, BusRouteDetailActivity.class);
		// Passes the route's database id, which BusRouteDetailActivity reads as "routeId".
		intent.putExtra("routeId", route.getId());
		startActivity(intent);
    }


	@Override
	public void addListeners() {
		
	}


	@Override
	public void removeListeners() {
		
	}

}

/*
 * Filters bus routes by text off the UI thread: onPreExecute shows the activity's progress,
 * doInBackground runs BusRoute.filterByText on the first parameter, and onPostExecute hides
 * progress and gives the result list to the adapter before refreshing it.
 */
package com.garrinia.miruta.utils;

import android.os.AsyncTask;

import com.garrinia.miruta.activities.BusRouteSelectionActivity;
import com.garrinia.miruta.adapters.BusRoutesAdapters;
import com.garrinia.miruta.model.BusRoute;

import java.util.List;

public class FilterRouteOperation extends AsyncTask<String, Void, Void> {
	
	private BusRouteSelectionActivity _activity;
	private BusRoutesAdapters _adapter;
	
	private List<BusRoute> _busRoutes;

	public FilterRouteOperation(BusRoutesAdapters adapter, BusRouteSelectionActivity activity) {
		_adapter = adapter;
		_activity = activity;
	}
	
	@Override
	protected Void doInBackground(String... params) {
		
		// Only params[0] is read; execute must get at least one string, or this throws.
		_busRoutes = BusRoute.filterByText(params[0]);
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		_activity.hideProgress();
		_adapter.setRoutes(_busRoutes);
		_adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onPreExecute() {
		_activity.showProgress();
	}
	
	@Override
	protected void onProgressUpdate(Void... values) {
	}
}

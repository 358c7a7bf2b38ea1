/*
 * A list adapter that draws each route on the platform's two-line row, with the full name above
 * and the operator below. The shown routes are whatever list setRoutes last gave.
 */
package com.garrinia.miruta.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrinia.miruta.model.BusRoute;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each bus route with its name and operator. FilterRouteOperation sets the routes shown.
 */
public class BusRoutesAdapters extends BaseAdapter {

	private final LayoutInflater _inflater;
	/**
	 * Starts empty, so getCount is 0 until setRoutes is called.
	 */
	private List<BusRoute> _routes = new ArrayList<BusRoute>();

	public BusRoutesAdapters(Context context) {
		_inflater = LayoutInflater.from(context);
	}

	public List<BusRoute> getRoutes() {
		return _routes;
	}

	public void setRoutes(List<BusRoute> routes) {
		// Keeps the given list itself and does not call notifyDataSetChanged, so the view only
		// redraws when the caller asks.
		_routes = routes;
	}

	@Override
	public int getCount() {
		return _routes.size();
	}

	@Override
	public Object getItem(int position) {
		return _routes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return _routes.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and only its two texts are overwritten.
		View view = convertView != null ? convertView : _inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		BusRoute route = _routes.get(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(route.getFullName());
		((TextView) view.findViewById(android.R.id.text2)).setText(route.getOperator());
		return view;
	}
}

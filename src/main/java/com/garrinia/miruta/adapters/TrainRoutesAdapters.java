/*
 * A filterable list adapter that starts with every train route. Its filter queries the matching
 * routes in the background and then swaps them in as the shown list. Rows use the platform's
 * two-line layout with the full name and the operator.
 */
package com.garrinia.miruta.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.garrinia.miruta.model.TrainRoute;

import java.util.List;

/**
 * Shows every train route, then the routes its filter finds through TrainRoute.filterByText.
 */
public class TrainRoutesAdapters extends BaseAdapter implements Filterable {

	private final LayoutInflater _inflater;
	private List<TrainRoute> _routes;

	public TrainRoutesAdapters(Context context) {
		_inflater = LayoutInflater.from(context);
		// Loaded once here; after that, only the filter changes this list.
		_routes = TrainRoute.getAll();
	}

	public List<TrainRoute> getRoutes() {
		return _routes;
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
		// A recycled row is reused and only its texts are overwritten.
		View view = convertView != null ? convertView : _inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		TrainRoute route = _routes.get(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(route.getFullName());
		((TextView) view.findViewById(android.R.id.text2)).setText(route.getOperator());
		return view;
	}

	@Override
	public Filter getFilter() {
		// Each call returns a new Filter, but every one of them writes to this adapter's _routes.
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// Runs on the filter's worker thread. A null constraint is searched as an empty
				// string.
				List<TrainRoute> routes = TrainRoute.filterByText(constraint == null ? "" : constraint.toString());
				FilterResults results = new FilterResults();
				results.values = routes;
				results.count = routes.size();
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Runs on the main thread. Afterwards getRoutes returns the filtered list, so
				// positions refer to the filtered routes.
				_routes = (List<TrainRoute>) results.values;
				notifyDataSetChanged();
			}
		};
	}
}

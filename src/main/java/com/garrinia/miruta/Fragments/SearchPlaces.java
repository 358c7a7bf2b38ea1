/*
 * Runs a place-name autocomplete query for the fragment's search box and hands the results back to
 * it. run shows the search progress bar. Then, on a background executor, it builds a Places
 * request limited to country code CR for the typed text. Each prediction becomes a MapPlace with
 * id, name and address, and the list goes to fragment.showResults.
 */
package com.garrinia.miruta.Fragments;

import android.os.AsyncTask;

import com.garrinia.miruta.classes.Objects.MapPlace;
import com.google.android.gms.common.api.ApiException;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;

import java.util.ArrayList;

class SearchPlaces implements Runnable {
	final MapFragment fragment;
	
	final String location;
	
	SearchPlaces(final MapFragment fragment, final String location) {
		this.fragment = fragment;
		this.location = location;
	}
	
	@Override
	public void run() {
		this.fragment.displayAnimated(this.fragment.pbSearch, true);
		// The request is built off the calling thread, while the Task listeners below, registered
		// without an executor, are called on the main thread.
		AsyncTask.execute(new Runnable() {
			public void run() {
				final ArrayList<MapPlace> data = new ArrayList<>();
				// A new session token is made for each query, so every search opens its own
				// autocomplete session.
				final AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();
				final FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder().setCountry("CR")
				                                                                                         .setSessionToken(token)
				                                                                                         .setQuery(location).build();
				fragment.placesClient.findAutocompletePredictions(request).addOnSuccessListener((response) -> {
					for (final AutocompletePrediction prediction : response.getAutocompletePredictions()) {
						final MapPlace item = new MapPlace();
						item.setID(prediction.getPlaceId());
						item.setName(prediction.getPrimaryText(null).toString());
						item.setAddress(prediction.getSecondaryText(null).toString());
						data.add(item);
					}
					fragment.showResults(data);
				}).addOnFailureListener((exception) -> {
					// On failure the still-empty list is passed on, so the fragment gets an empty
					// result rather than no callback.
					fragment.showResults(data);
					if (exception instanceof ApiException) {
						final ApiException apiException = (ApiException) exception;
						System.out.println("Place not found: " + apiException.getStatusCode());
					}
				});
			}
		});
	}
}

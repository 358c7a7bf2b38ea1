/*
 * Fills the search results list with the given places. When one is tapped, it fetches the place's
 * coordinates and puts it on the map. The tap handler clears the list, shows progress and requests
 * the place's ID, name, coordinates and address. On success it picks a marker from the fragment's
 * step flags, then moves the fragment into the origin-entry state and collapses the search panel.
 */
package com.garrinia.miruta.Fragments;

import android.widget.Toast;

import com.garrinia.miruta.R;
import com.garrinia.miruta.adapters.SearchAdapter;
import com.garrinia.miruta.classes.Objects.MapPlace;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class ShowPlaceResults implements Runnable {
	final MapFragment fragment;
	
	final ArrayList<MapPlace> places;
	
	ShowPlaceResults(final MapFragment fragment, final ArrayList<MapPlace> places) {
		this.fragment = fragment;
		this.places = places;
	}
	
	@Override
	public void run() {
		fragment.rvSearch.setAdapter(new SearchAdapter(this.places, new SearchAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(final MapPlace place) {
				// Removing the adapter empties the list at once, so no other result stays tappable
				// while the fetch is pending.
				fragment.rvSearch.setAdapter(null);
				fragment.displayAnimated(fragment.pbSearch, true);
				List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS);
				FetchPlaceRequest request = FetchPlaceRequest.builder(place.getID(), placeFields)
				                                             .build();
				fragment.placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
					final LatLng location = response.getPlace().getLatLng();
					// With DESTINATION_STEP set and LOCATION_STEP clear, the destination marker is
					// placed and the destination info shown. With both set, the current-location
					// marker moves. With DESTINATION_STEP clear, no marker is placed, but the
					// state changes below still apply.
					if (!fragment.LOCATION_STEP && fragment.DESTINATION_STEP) {
						fragment.setDestinationMarker(place.getName(), place.getAddress(), location.latitude, location.longitude);
						fragment.displayDestination(true);
					} else if (fragment.LOCATION_STEP && fragment.DESTINATION_STEP) {
						fragment.setCurrentLocationMarker(place.getName(), place.getAddress(), location);
					}
					// These flags are set whichever branch ran, so while DESTINATION_STEP stays
					// true the next picked place goes to the current-location branch.
					fragment.LOCATION_STEP = true;
					fragment.STATUS_ORIGIN = false;
					fragment.txtSearch.setHint(R.string.ingresar_punto_de_partida);

					fragment.displayAnimated(fragment.layoutRightButtons, true);
					fragment.moveMapToMarker(location);
					fragment.loadDestination();
					fragment.displayAnimatedCircular(fragment.btnSearch, fragment.layoutSearch, false);
					fragment.displayAnimated(fragment.pbSearch, false);
				}).addOnFailureListener((exception) -> {
					fragment.displayAnimated(fragment.pbSearch, false);
					Toast.makeText(fragment.getActivity(), "Ha ocurrido un error al cargar la información", Toast.LENGTH_SHORT).show();
					System.out.println("Place not found: " + exception.getMessage());
				});
			}
		}));
		// Hides the search progress bar once the list has its adapter; the click handler shows it
		// again while fetching.
		fragment.displayAnimated(fragment.pbSearch, false);
	}
}

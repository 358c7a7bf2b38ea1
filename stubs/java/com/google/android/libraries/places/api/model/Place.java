// Stand-in for the Google Places Place: a fetched place, holding only the fields that were asked for.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place {
    public enum Field { ID, NAME, LAT_LNG, ADDRESS }

    private final LatLng latLng;

    /** Made by the client; latLng is null when LAT_LNG was not requested. */
    public Place(LatLng latLng) {
        this.latLng = latLng;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}

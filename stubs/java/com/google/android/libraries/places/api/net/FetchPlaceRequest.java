// Stand-in for the Google Places FetchPlaceRequest: a place id and the place fields wanted back.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

import java.util.List;

public final class FetchPlaceRequest {
    final String placeId;
    final List<Place.Field> placeFields;

    private FetchPlaceRequest(String placeId, List<Place.Field> placeFields) {
        this.placeId = placeId;
        this.placeFields = List.copyOf(placeFields);
    }

    public static Builder builder(String placeId, List<Place.Field> placeFields) {
        return new Builder(new FetchPlaceRequest(placeId, placeFields));
    }

    /**
     * Unlike the real builder, this one has no setters such as setSessionToken.
     */
    public static final class Builder {
        private final FetchPlaceRequest request;

        private Builder(FetchPlaceRequest request) {
            this.request = request;
        }

        public FetchPlaceRequest build() {
            return request;
        }
    }
}

// Stand-in for the Google Places FindAutocompletePredictionsRequest: the typed query, a country filter and the session token.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;

public final class FindAutocompletePredictionsRequest {
    String query;
    String country;
    AutocompleteSessionToken sessionToken;

    private FindAutocompletePredictionsRequest() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final FindAutocompletePredictionsRequest request = new FindAutocompletePredictionsRequest();

        public Builder setQuery(String query) {
            request.query = query;
            return this;
        }

        public Builder setCountry(String country) {
            request.country = country;
            return this;
        }

        public Builder setSessionToken(AutocompleteSessionToken sessionToken) {
            request.sessionToken = sessionToken;
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            // This returns the builder's own object, so later setter calls change requests already
            // built, unlike the real builder.
            return request;
        }
    }
}

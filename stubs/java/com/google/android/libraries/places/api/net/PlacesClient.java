// Stand-in for the Google Places PlacesClient: answers autocomplete and place look-ups from the bundled /places.json list.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

public final class PlacesClient {
    private static List<JSONObject> places;

    /** Made by Places.createClient. */
    public PlacesClient() {
    }

    /** Places whose name or address contains the query (ignoring case and accents), in the request's country if set. */
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        // The answer comes at once from the local list: the session token is never read, matches
        // keep file order with no ranking, and the task comes back already complete instead of
        // after a network call.
        List<AutocompletePrediction> predictions = new ArrayList<>();
        String query = request.query == null ? "" : fold(request.query.trim());
        for (JSONObject place : places()) {
            String name = place.optString("name");
            String address = place.optString("address");
            int inName = fold(name).indexOf(query);
            int inAddress = fold(address).indexOf(query);
            boolean inCountry = request.country == null || request.country.equalsIgnoreCase(place.optString("country"));
            if (!query.isEmpty() && inCountry && (inName >= 0 || inAddress >= 0)) {
                predictions.add(new AutocompletePrediction(place.optString("id"), name, address,
                        inName, inAddress, query.length()));
            }
        }
        return Tasks.forResult(new FindAutocompletePredictionsResponse(predictions));
    }

    /** The place with the request's id; fails with an ApiException when there is none. */
    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        for (JSONObject place : places()) {
            if (place.optString("id").equals(request.placeId)) {
                // Only the coordinates are filled in; ID, NAME and ADDRESS are dropped even when
                // requested, whereas the real client returns every field asked for.
                LatLng latLng = request.placeFields.contains(Place.Field.LAT_LNG)
                        ? new LatLng(place.optDouble("lat"), place.optDouble("lng")) : null;
                return Tasks.forResult(new FetchPlaceResponse(new Place(latLng)));
            }
        }
        return Tasks.forException(new ApiException(
                new Status(CommonStatusCodes.ERROR, "No place with id " + request.placeId)));
    }

    /** Lower-cases and strips accents one character at a time, so indexes stay those of the original text. */
    private static String fold(String text) {
        StringBuilder folded = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char base = Normalizer.normalize(String.valueOf(text.charAt(i)), Normalizer.Form.NFD).charAt(0);
            folded.append(Character.toLowerCase(base));
        }
        return folded.toString();
    }

    private static synchronized List<JSONObject> places() {
        if (places == null) {
            try (InputStream in = PlacesClient.class.getResourceAsStream("/places.json")) {
                if (in == null) {
                    throw new IllegalStateException("places.json is not on the class path");
                }
                JSONArray array = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                List<JSONObject> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getJSONObject(i));
                }
                places = list;
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("Cannot read places.json", e);
            }
        }
        return places;
    }
}

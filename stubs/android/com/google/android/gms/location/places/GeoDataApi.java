// Stand-in for Google Play services (com.google.android.gms), which can't be had here: only the
// public names the app calls. Google's Places servers can't be reached, so this is a small working
// replacement: predictions and place details come from the place data file places.json in the
// folder named by the System property "stubs.data" (default "stubs/data", relative to the project
// root). A place is predicted when each word typed occurs in its name or address, any case.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class GeoDataApi {
    private static final int MAX_PREDICTIONS = 5;

    GeoDataApi() {
    }

    private static List<Place> loadPlaces() {
        File file = new File(System.getProperty("stubs.data", "stubs/data"), "places.json");
        try {
            JSONArray array = new JSONObject(new String(Files.readAllBytes(file.toPath()),
                    StandardCharsets.UTF_8)).getJSONArray("places");
            List<Place> places = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject place = array.getJSONObject(i);
                places.add(new Place(place.getString("id"), place.getString("name"),
                        place.getString("address"),
                        new LatLng(place.getDouble("lat"), place.getDouble("lng"))));
            }
            return places;
        } catch (Exception e) {
            throw new IllegalStateException("place data " + file.getAbsolutePath() + ": " + e, e);
        }
    }

    private static String describe(Place place) {
        return place.getName() + ", " + place.getAddress();
    }

    /** The bounds only bias Google's ranking; the replacement keeps the data file's order. */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client,
            final String query, LatLngBounds bounds, AutocompleteFilter filter) {
        return new PendingResult<AutocompletePredictionBuffer>() {
            @Override
            public AutocompletePredictionBuffer await() {
                List<AutocompletePrediction> predictions = new ArrayList<>();
                String[] words = query.toLowerCase(Locale.ROOT).trim().split("\\s+");
                for (Place place : loadPlaces()) {
                    String description = describe(place);
                    boolean matches = !words[0].isEmpty();
                    for (String word : words) {
                        matches &= description.toLowerCase(Locale.ROOT).contains(word);
                    }
                    if (matches && predictions.size() < MAX_PREDICTIONS) {
                        predictions.add(new AutocompletePrediction(place.getId(), description));
                    }
                }
                return new AutocompletePredictionBuffer(new Status(Status.SUCCESS), predictions);
            }
        };
    }

    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, final String... placeIds) {
        return new PendingResult<PlaceBuffer>() {
            @Override
            public PlaceBuffer await() {
                List<Place> found = new ArrayList<>();
                for (String placeId : placeIds) {
                    for (Place place : loadPlaces()) {
                        if (place.getId().equals(placeId)) {
                            found.add(place);
                        }
                    }
                }
                return new PlaceBuffer(new Status(found.size() == placeIds.length ? Status.SUCCESS : Status.ERROR),
                        found);
            }
        };
    }
}

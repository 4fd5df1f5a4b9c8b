package com.norbeto.android.roamingapp.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

/**
 * Place suggestions for an AutoCompleteTextView. ListFilter asks getFilteredResults for the typed
 * text on its worker thread and publishes the predictions into filtered.
 */
public class PlaceAutocompleteAdapter extends ArrayAdapter<PlaceAutocompleteAdapter.Prediction> {

    /**
     * A suggested place: its id for the place lookup, and the text shown and completed.
     */
    public static class Prediction {
        public final CharSequence placeId;
        public final CharSequence description;

        Prediction(CharSequence placeId, CharSequence description) {
            this.placeId = placeId;
            this.description = description;
        }

        @Override
        public String toString() {
            return description.toString();
        }
    }

    ArrayList<Prediction> filtered = new ArrayList<>();

    private GoogleApiClient apiClient;
    private final LatLngBounds bounds;
    private final AutocompleteFilter placeFilter;

    public PlaceAutocompleteAdapter(Context context, int resource, LatLngBounds bounds, AutocompleteFilter placeFilter) {
        super(context, resource);
        this.bounds = bounds;
        this.placeFilter = placeFilter;
    }

    /**
     * Null, or a client that is not connected, turns the suggestions off.
     */
    public void setGoogleApiClient(GoogleApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public int getCount() {
        return filtered.size();
    }

    @Override
    public Prediction getItem(int position) {
        return filtered.get(position);
    }

    public Prediction getPrediction(int position) {
        return getItem(position);
    }

    @Override
    public Filter getFilter() {
        return new ListFilter(this);
    }

    /**
     * Runs the autocomplete query and waits for it, so it must run off the main thread. Returns
     * null without a connected client or when the query fails.
     */
    ArrayList<Prediction> getFilteredResults(CharSequence constraint) {
        GoogleApiClient client = apiClient;
        if (client == null || !client.isConnected()) {
            return null;
        }

        AutocompletePredictionBuffer buffer = Places.GeoDataApi
                .getAutocompletePredictions(client, constraint.toString(), bounds, placeFilter)
                .await();
        if (!buffer.getStatus().isSuccess()) {
            return null;
        }

        ArrayList<Prediction> results = new ArrayList<>();
        for (int i = 0; i < buffer.getCount(); i++) {
            AutocompletePrediction prediction = buffer.get(i);
            results.add(new Prediction(prediction.getPlaceId(), prediction.getDescription()));
        }
        return results;
    }
}

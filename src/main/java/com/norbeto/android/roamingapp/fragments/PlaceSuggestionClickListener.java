/*
 * Handles a tap on an origin suggestion. The previous origin is cleared, and then the tapped
 * prediction's place id is fetched through the Places API; the owner's fromPlaceCallback receives
 * the details.
 */
package com.norbeto.android.roamingapp.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.location.places.Places;

class PlaceSuggestionClickListener implements AdapterView.OnItemClickListener {

    final DirectionsFragment owner;

    PlaceSuggestionClickListener(DirectionsFragment directionsFragment) {
        this.owner = directionsFragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        this.owner.fromPlace = null;
        String placeId = String.valueOf(this.owner.fromAdapter.getPrediction(position).placeId);
        Places.GeoDataApi.getPlaceById(owner.apiClient, placeId).setResultCallback(this.owner.fromPlaceCallback);
    }
}

/*
 * Handles a tap on a destination suggestion. The previous destination is cleared, and then the
 * tapped prediction's place id is looked up through the Places API; the owner's toPlaceCallback
 * receives the details.
 */
package com.norbeto.android.roamingapp.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.location.places.Places;

class NearbyPlaceClickListener implements AdapterView.OnItemClickListener {

    final DirectionsFragment owner;

    NearbyPlaceClickListener(DirectionsFragment directionsFragment) {
        this.owner = directionsFragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        this.owner.toPlace = null;
        String placeId = String.valueOf(this.owner.toAdapter.getPrediction(position).placeId);
        Places.GeoDataApi.getPlaceById(this.owner.apiClient, placeId).setResultCallback(this.owner.toPlaceCallback);
    }
}

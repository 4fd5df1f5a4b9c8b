package com.norbeto.android.roamingapp.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;

/**
 * Turns a chosen pickup suggestion into an asynchronous place lookup. The fragment's fields are
 * set later by pickupResultCallback, not here.
 */
class PickupItemClickListener implements AdapterView.OnItemClickListener {

    final UberFragment fragment;

    PickupItemClickListener(UberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // extract the place id of the selected item
        final String placeId = String.valueOf(fragment.pickupAdapter.getPrediction(i).placeId);

        /*
            Issue a request to the Places Geo Data API to retrieve
             a Place object with additional details
         */
        PendingResult<PlaceBuffer> pickupPendingResult = Places.GeoDataApi.getPlaceById(fragment.apiClient, placeId);
        // If the user picks again before a result arrives, both requests run and the last result
        // to arrive wins.
        pickupPendingResult.setResultCallback(fragment.pickupResultCallback);
    }
}

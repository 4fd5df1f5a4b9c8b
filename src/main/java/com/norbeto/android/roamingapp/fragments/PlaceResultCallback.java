/*
 * Handles the place-details result for the origin. On success it stores the first place as
 * fromPlace and moves or creates the origin marker. If a destination is already set, it shows the
 * progress view, hides the keyboard and asks the fragment to draw the route. The buffer is
 * released whether or not the lookup succeeded.
 */
package com.norbeto.android.roamingapp.fragments;

import android.view.View;

import com.norbeto.android.roamingapp.helpers.DeviceUtils;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.maps.model.MarkerOptions;

class PlaceResultCallback implements ResultCallback {
    final DirectionsFragment owner;

    PlaceResultCallback(DirectionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Result placeBuffer) {
        handlePlaceResult((PlaceBuffer) placeBuffer);
    }

    public void handlePlaceResult(PlaceBuffer places) {
        if (places.getStatus().isSuccess()) {
            // freeze copies the place out of the buffer so it stays usable after the release at
            // the end; index 0 assumes a successful result holds at least one place.
            owner.fromPlace = places.get(0).freeze();

            if (owner.currentMarker == null) {
                owner.currentMarker = owner.map.addMarker(new MarkerOptions()
                        .position(owner.fromPlace.getLatLng()));
            } else {
                owner.currentMarker.setPosition(owner.fromPlace.getLatLng());
            }

            if (owner.toPlace != null) {
                owner.progressLayout.setVisibility(View.VISIBLE);
                owner.progress.start();

                DeviceUtils.hideKeyboard(owner.getActivity(), owner.fromInput);
                owner.drawRoute(owner.fromPlace.getLatLng(),
                        owner.toPlace.getLatLng());
            }
        }
        // Released on both the success and failure paths, after everything needed has been copied
        // out by freeze.
        places.release();
    }
}

package com.norbeto.android.roamingapp.fragments;

import android.view.View;

import com.norbeto.android.roamingapp.helpers.DeviceUtils;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Handles place details for the From selection. It stores the first place and creates or moves the
 * position marker.
 */
class PlaceResultCallback implements com.google.android.gms.common.api.x {
    final DirectionsFragment owner;

    PlaceResultCallback(DirectionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(com.google.android.gms.common.api.w placeBuffer) {
        handlePlaceResult((com.google.android.gms.location.places.f) placeBuffer);
    }

    public void handlePlaceResult(com.google.android.gms.location.places.f places) {
        if (places.a().f()) {
            owner.fromPlace = places.b(0);

            if (owner.currentMarker == null) {
                owner.currentMarker = owner.map.a(new MarkerOptions()
                        .a(owner.fromPlace.b()));
            } else {
                owner.currentMarker.a(owner.fromPlace.b());
            }

            // Without a destination only the marker moves. The route, progress overlay and
            // keyboard hiding wait until both ends are set.
            if (owner.toPlace != null) {
                owner.progressLayout.setVisibility(View.VISIBLE);
                owner.progress.start();

                DeviceUtils.hideKeyboard(owner.getActivity(), owner.fromInput);
                owner.drawRoute(owner.fromPlace.b(),
                        owner.toPlace.b());
            }
        }
    }
}

package com.norbeto.android.roamingapp.fragments;

import com.norbeto.android.roamingapp.helpers.DeviceUtils;
import com.google.android.gms.maps.model.MarkerOptions;

class PlaceDetailsCallback implements com.google.android.gms.common.api.x {

    final DirectionsFragment owner;

    PlaceDetailsCallback(DirectionsFragment directionsFragment) {
        this.owner = directionsFragment;
    }

    @Override
    public void a(com.google.android.gms.common.api.w result) {
        a((com.google.android.gms.location.places.f) result);
    }

    public void a(com.google.android.gms.location.places.f buffer) {
        if (buffer.a().f()) {
            this.owner.toPlace = buffer.b(0);
            if (this.owner.destinationMarker == null) {
                this.owner.destinationMarker = this.owner.map.a(new MarkerOptions().a(this.owner.toPlace.b()));
            } else {
                this.owner.destinationMarker.a(this.owner.toPlace.b());
            }

            if (this.owner.fromPlace != null) {
                this.owner.progressLayout.setVisibility(0);
                this.owner.progress.start();
                DeviceUtils.hideKeyboard(this.owner.getActivity(), this.owner.toInput);
                this.owner.drawRoute(this.owner.fromPlace.b(), this.owner.toPlace.b());
            } else if (this.owner.currentMarker != null) {
                this.owner.progressLayout.setVisibility(0);
                this.owner.progress.start();
                DeviceUtils.hideKeyboard(this.owner.getActivity(), this.owner.toInput);
                this.owner.drawRoute(this.owner.currentMarker.a(), this.owner.toPlace.b());
            }
        }
    }
}

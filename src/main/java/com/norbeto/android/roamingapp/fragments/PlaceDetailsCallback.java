/*
 * Receives place details from the Places API for a chosen destination, places or moves the
 * destination marker, and draws a route when a start point is known. The start is the chosen
 * origin place if one is set, otherwise the current-location marker; with neither, only the marker
 * moves. The buffer is released whether or not the lookup succeeded.
 */
package com.norbeto.android.roamingapp.fragments;

import android.view.View;


import com.norbeto.android.roamingapp.helpers.DeviceUtils;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.maps.model.MarkerOptions;

class PlaceDetailsCallback implements ResultCallback {

    final DirectionsFragment owner;

    PlaceDetailsCallback(DirectionsFragment directionsFragment) {
        this.owner = directionsFragment;
    }

    @Override
    public void onResult(Result result) {
        // The generic Result is cast to PlaceBuffer and handed to the typed overload.
        onResult((PlaceBuffer) result);
    }

    public void onResult(PlaceBuffer buffer) {
        if (buffer.getStatus().isSuccess()) {
            // freeze keeps a copy of the place that stays valid after the buffer is released
            // below.
            this.owner.toPlace = buffer.get(0).freeze();
            // The marker is created on the first success and only moved after that, so one
            // destination marker stays on the map.
            if (this.owner.destinationMarker == null) {
                this.owner.destinationMarker = this.owner.map.addMarker(new MarkerOptions().position(this.owner.toPlace.getLatLng()));
            } else {
                this.owner.destinationMarker.setPosition(this.owner.toPlace.getLatLng());
            }

            if (this.owner.fromPlace != null) {
                this.owner.progressLayout.setVisibility(View.VISIBLE);
                this.owner.progress.start();
                DeviceUtils.hideKeyboard(this.owner.getActivity(), this.owner.toInput);
                this.owner.drawRoute(this.owner.fromPlace.getLatLng(), this.owner.toPlace.getLatLng());
            } else if (this.owner.currentMarker != null) {
                this.owner.progressLayout.setVisibility(View.VISIBLE);
                this.owner.progress.start();
                DeviceUtils.hideKeyboard(this.owner.getActivity(), this.owner.toInput);
                this.owner.drawRoute(this.owner.currentMarker.getPosition(), this.owner.toPlace.getLatLng());
            }
        }
        buffer.release();
    }
}

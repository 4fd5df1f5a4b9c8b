package com.norbeto.android.roamingapp.fragments;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.PlaceBuffer;

/**
 * Reads only the first place in the buffer. When getStatus().isSuccess() is false the earlier drop-off name and LatLng
 * stay as they were.
 */
class DropoffPlaceResultCallback implements ResultCallback<PlaceBuffer>{

    final UberFragment fragment;

    DropoffPlaceResultCallback (UberFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Set the drop off place based on the results
     */
    @Override
    public void onResult(PlaceBuffer places) {
        /*
            Get the Place object from the buffer
         */
        if (places.getStatus().isSuccess()) {
            // get the nickname
            fragment.dropoffName = places.get(0).getName().toString();

            // get the place location
            fragment.dropoffLatLng = places.get(0).getLatLng();
        }
        places.release();
    }
}

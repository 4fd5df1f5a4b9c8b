package com.norbeto.android.roamingapp.fragments;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.PlaceBuffer;

/**
 * Reads only the first place in the buffer. When getStatus().isSuccess() is false the earlier pickup name and LatLng
 * stay as they were.
 */
class PickupPlaceResultCallback implements ResultCallback<PlaceBuffer>{

    final UberFragment fragment;

    PickupPlaceResultCallback (UberFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Set the pickup place based on the results
     */
    @Override
    public void onResult(PlaceBuffer places) {
        /*
            Get the Place object from the buffer
         */
        if (places.getStatus().isSuccess()) {
            // get the nickname
            fragment.pickupName = places.get(0).getName().toString();

            // get the place location
            fragment.pickupLatLng = places.get(0).getLatLng();
        }
        places.release();
    }

}

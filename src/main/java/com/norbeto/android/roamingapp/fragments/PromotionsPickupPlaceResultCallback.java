package com.norbeto.android.roamingapp.fragments;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.PlaceBuffer;

/**
 * Reads only the first place in the buffer. When getStatus().isSuccess() is false the pickup LatLng is cleared, so the
 * search refuses until another place is chosen.
 */
class PromotionsPickupPlaceResultCallback implements ResultCallback<PlaceBuffer>{

    final UberPromotionsFragment fragment;

    PromotionsPickupPlaceResultCallback (UberPromotionsFragment fragment) {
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
        if (!places.getStatus().isSuccess()) {
            // invalidate the lat lng
            fragment.pickupLatLng = null;
        } else {
            // get the place location
            fragment.pickupLatLng = places.get(0).getLatLng();
        }
        places.release();
    }

}

package com.norbeto.android.roamingapp.fragments;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.PlaceBuffer;

/**
 * Reads only the first place in the buffer. When getStatus().isSuccess() is false the drop-off LatLng is cleared, so
 * the search refuses until another place is chosen.
 */
class PromotionsDropoffPlaceResultCallback implements ResultCallback<PlaceBuffer>{

    final UberPromotionsFragment fragment;

    PromotionsDropoffPlaceResultCallback (UberPromotionsFragment fragment) {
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
        if (!places.getStatus().isSuccess()) {
            // invalidate the place
            fragment.dropoffLatLng = null;
        } else {
            // get the place location
            fragment.dropoffLatLng = places.get(0).getLatLng();
        }
        places.release();
    }

}

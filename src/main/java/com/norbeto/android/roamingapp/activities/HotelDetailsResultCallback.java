/*
 * Passes the hotel details response unchanged to populateDetails on the hotel details activity.
 * The callback keeps only that activity reference.
 */
package com.norbeto.android.roamingapp.activities;

import com.norbeto.android.http.ResponseCallback;
import com.norbeto.android.http.RestResponse;

class HotelDetailsResultCallback extends ResponseCallback {
    final HotelDetailsActivity activity;

    HotelDetailsResultCallback(HotelDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(RestResponse response) {
        this.activity.populateDetails(response);
    }
}

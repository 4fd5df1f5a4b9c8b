/*
 * Passes the flight pricing response unchanged to onPricingResponse on the search result activity.
 * The callback keeps only that activity reference.
 */
package com.norbeto.android.roamingapp.activities;

import com.norbeto.android.http.ResponseCallback;
import com.norbeto.android.http.RestResponse;

class FlightSearchResultCallback extends ResponseCallback {
    final FlightSearchResultActivity activity;

    FlightSearchResultCallback(FlightSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(RestResponse response) {
        this.activity.onPricingResponse(response);
    }
}

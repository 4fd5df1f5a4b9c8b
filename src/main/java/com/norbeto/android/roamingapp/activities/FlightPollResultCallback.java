/*
 * Passes each results-poll response unchanged to onResultsResponse on the flight search result
 * activity. The callback keeps only that activity reference.
 */
package com.norbeto.android.roamingapp.activities;

import com.norbeto.android.http.ResponseCallback;
import com.norbeto.android.http.RestResponse;

class FlightPollResultCallback extends ResponseCallback {
    final FlightSearchResultActivity activity;

    FlightPollResultCallback(FlightSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(RestResponse response) {
        this.activity.onResultsResponse(response);
    }
}

/*
 * Reads the first Location header value from a pricing response, adds an apikey query parameter,
 * stores the result in the activity's resultsUrl and then starts fetchResults on the activity.
 */
package com.norbeto.android.roamingapp.activities;

import com.norbeto.android.http.RestResponse;

class FlightLocationRedirectTask implements Runnable {
    final FlightSearchResultActivity activity;
    final RestResponse response;

    FlightLocationRedirectTask(FlightSearchResultActivity activity, RestResponse restResponse) {
        this.activity = activity;
        this.response = restResponse;
    }

    @Override
    public void run() {
        // Poll the session URL returned in the Location header
        this.activity.resultsUrl = this.response.getHeaderValues("Location").get(0) + "?apikey=YOUR_API_KEY";
        this.activity.fetchResults();
    }
}

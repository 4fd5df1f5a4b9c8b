/*
 * Forwards a response to handlePollResponse on the TaxiSearchResultActivity given at construction;
 * TaxiSearchResponseHandler is the matching callback for handleSessionResponse.
 */
package com.norbeto.android.roamingapp.activities;

import com.norbeto.android.http.ResponseCallback;
import com.norbeto.android.http.RestResponse;

class TaxiSearchResultHandler extends ResponseCallback
{
    final TaxiSearchResultActivity activity;

    TaxiSearchResultHandler(TaxiSearchResultActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onResponse(RestResponse restResponse)
    {
        activity.handlePollResponse(restResponse);
    }
}

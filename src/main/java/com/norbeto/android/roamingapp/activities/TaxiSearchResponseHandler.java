/*
 * Forwards a response to handleSessionResponse on the TaxiSearchResultActivity given at
 * construction; TaxiSearchResultHandler is the matching callback for handlePollResponse.
 */
package com.norbeto.android.roamingapp.activities;

import com.norbeto.android.http.ResponseCallback;
import com.norbeto.android.http.RestResponse;

class TaxiSearchResponseHandler extends ResponseCallback
{
    final TaxiSearchResultActivity activity;

    TaxiSearchResponseHandler(TaxiSearchResultActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onResponse(RestResponse restResponse)
    {
        activity.handleSessionResponse(restResponse);
    }
}

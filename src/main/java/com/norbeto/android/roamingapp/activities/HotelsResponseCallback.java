/*
 * Passes each hotels price response unchanged to parsePriceResponse on the hotels results
 * activity. The callback keeps only that activity reference.
 */
package com.norbeto.android.roamingapp.activities;

import com.norbeto.android.http.ResponseCallback;
import com.norbeto.android.http.RestResponse;

class HotelsResponseCallback extends ResponseCallback {
    final HotelsSearchResultActivity activity;

    HotelsResponseCallback(HotelsSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(RestResponse response) {
        this.activity.parsePriceResponse(response);
    }
}

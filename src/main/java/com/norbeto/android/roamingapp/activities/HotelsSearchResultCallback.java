/*
 * Passes the hotels search response unchanged to onSearchRedirect on the hotels results activity.
 * The callback keeps only that activity reference.
 */
package com.norbeto.android.roamingapp.activities;

import com.norbeto.android.http.ResponseCallback;
import com.norbeto.android.http.RestResponse;

class HotelsSearchResultCallback extends ResponseCallback {
    final HotelsSearchResultActivity activity;

    HotelsSearchResultCallback(HotelsSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(RestResponse response) {
        this.activity.onSearchRedirect(response);
    }
}

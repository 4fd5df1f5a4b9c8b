/*
 * Passes the products response unchanged to handleProductsResponse on the results activity. The
 * callback keeps only that activity reference.
 */
package com.norbeto.android.roamingapp.activities;

import com.norbeto.android.http.ResponseCallback;
import com.norbeto.android.http.RestResponse;

class UberResultsCallback extends ResponseCallback {
    final UberResultsActivity activity;

    UberResultsCallback(UberResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(RestResponse response) {
        this.activity.handleProductsResponse(response);
    }
}

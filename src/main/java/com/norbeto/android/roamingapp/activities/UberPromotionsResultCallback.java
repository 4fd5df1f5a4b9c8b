/*
 * Passes the promotions response unchanged to handlePromotionsResponse on the promotions result
 * activity. The callback keeps only that activity reference.
 */
package com.norbeto.android.roamingapp.activities;

import com.norbeto.android.http.ResponseCallback;
import com.norbeto.android.http.RestResponse;

class UberPromotionsResultCallback extends ResponseCallback {
    final UberPromotionsResultActivity activity;

    UberPromotionsResultCallback(UberPromotionsResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(RestResponse response) {
        this.activity.handlePromotionsResponse(response);
    }
}

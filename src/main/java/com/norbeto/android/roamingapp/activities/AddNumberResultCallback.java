package com.norbeto.android.roamingapp.activities;

import com.norbeto.android.http.ResponseCallback;
import com.norbeto.android.http.RestResponse;

/**
 * Forwards the verify-number response to the activity, which does all the handling.
 */
class AddNumberResultCallback extends ResponseCallback {
    final AddNumberActivity activity;

    AddNumberResultCallback(AddNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(RestResponse response) {
        this.activity.handleVerifyResponse(response);
    }
}

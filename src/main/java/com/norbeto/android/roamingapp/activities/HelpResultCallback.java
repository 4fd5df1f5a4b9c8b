/*
 * Passes the help response unchanged to onHelpResponse on the help activity. The callback keeps
 * only that activity reference.
 */
package com.norbeto.android.roamingapp.activities;

import com.norbeto.android.http.ResponseCallback;
import com.norbeto.android.http.RestResponse;

class HelpResultCallback extends ResponseCallback {
    final HelpActivity activity;

    HelpResultCallback(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(RestResponse response) {
        this.activity.onHelpResponse(response);
    }
}

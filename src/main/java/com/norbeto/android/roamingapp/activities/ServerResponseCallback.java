/*
 * Forwards a server reply to the login activity's user-login handling; the activity is fixed when
 * the callback is built.
 */
package com.norbeto.android.roamingapp.activities;

import com.norbeto.android.http.RestResponse;
import com.norbeto.android.http.ResponseCallback;

class ServerResponseCallback extends ResponseCallback {
    final LoginActivity activity;

    ServerResponseCallback(final LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onResponse(final RestResponse response) {
        this.activity.handleUserLoginResponse(response);
    }
}

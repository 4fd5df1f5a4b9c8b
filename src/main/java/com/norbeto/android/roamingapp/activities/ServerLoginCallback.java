/*
 * Forwards the server's reply to the Facebook login request to the login activity, reaching it
 * through the FacebookProfileCallback that started the request.
 */
package com.norbeto.android.roamingapp.activities;

import com.norbeto.android.http.RestResponse;
import com.norbeto.android.http.ResponseCallback;

class ServerLoginCallback extends ResponseCallback {
    final FacebookProfileCallback parent;

    ServerLoginCallback(final FacebookProfileCallback facebookProfileCallback) {
        this.parent = facebookProfileCallback;
    }

    @Override
    public void onResponse(final RestResponse response) {
        this.parent.activity.handleFacebookLoginResponse(response);
    }
}

/*
 * Hands the signup request's response to handleSignupResponse on the LoginActivity given at
 * construction, doing no processing itself.
 */
package com.norbeto.android.roamingapp.activities;

import com.norbeto.android.http.ResponseCallback;
import com.norbeto.android.http.RestResponse;

class LoginResponseHandler extends ResponseCallback
{
    final LoginActivity activity;

    LoginResponseHandler(LoginActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onResponse(RestResponse restResponse)
    {
        activity.handleSignupResponse(restResponse);
    }
}

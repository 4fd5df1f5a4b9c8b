/*
 * Hands the verify-phone request's response to handleVerifyPhoneResponse on the LoginActivity
 * given at construction, doing no processing itself.
 */
package com.norbeto.android.roamingapp.activities;

import com.norbeto.android.http.ResponseCallback;
import com.norbeto.android.http.RestResponse;

class LoginResultHandler extends ResponseCallback
{
    final LoginActivity activity;

    LoginResultHandler(LoginActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onResponse(RestResponse restResponse)
    {
        activity.handleVerifyPhoneResponse(restResponse);
    }
}

/*
 * Hands the forgot-password request's response to handleForgotPasswordResponse on the
 * LoginActivity given at construction, doing no processing itself.
 */
package com.norbeto.android.roamingapp.activities;

import com.norbeto.android.http.ResponseCallback;
import com.norbeto.android.http.RestResponse;

class LoginErrorHandler extends ResponseCallback
{
    final LoginActivity activity;

    LoginErrorHandler(LoginActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onResponse(RestResponse restResponse)
    {
        activity.handleForgotPasswordResponse(restResponse);
    }
}

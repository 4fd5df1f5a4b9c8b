/*
 * Passes the config request's response to handleConfigResponse on the SplashActivity given at
 * construction, doing no processing itself.
 */
package com.norbeto.android.roamingapp.activities;

import com.norbeto.android.http.ResponseCallback;
import com.norbeto.android.http.RestResponse;

class SplashResponseHandler extends ResponseCallback
{
    final SplashActivity activity;

    SplashResponseHandler(SplashActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onResponse(RestResponse restResponse)
    {
        activity.handleConfigResponse(restResponse);
    }
}

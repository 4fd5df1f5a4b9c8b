/*
 * Forwards a response to handleAddMsisdnResponse together with the list position fixed at
 * construction.
 */
package com.norbeto.android.roamingapp.activities;

import com.norbeto.android.http.ResponseCallback;
import com.norbeto.android.http.RestResponse;

class LoginIndexedResponseHandler extends ResponseCallback
{
    /**
     * Fixed per instance, so each response is matched to the entry it was sent for even when
     * several are pending.
     */
    final int position;
    final LoginActivity activity;

    LoginIndexedResponseHandler(LoginActivity activity, int position)
    {
        super();
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onResponse(RestResponse restResponse)
    {
        activity.handleAddMsisdnResponse(restResponse, position);
    }
}

package com.norbeto.android.roamingapp.activities;

import com.norbeto.android.http.ResponseCallback;
import com.norbeto.android.http.RestResponse;

/**
 * Forwards the add-number response to handleAddResponse on the AddNumberActivity that made the
 * request.
 */
class AddNumberResponseHandler extends ResponseCallback
{
    final AddNumberActivity activity;

    AddNumberResponseHandler(AddNumberActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onResponse(RestResponse restResponse)
    {
        activity.handleAddResponse(restResponse);
    }
}

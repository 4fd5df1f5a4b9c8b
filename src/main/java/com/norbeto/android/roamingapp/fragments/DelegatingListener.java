/*
 * Forwards each REST response it receives to the owning ExploreFragment's handleTopPicksResponse,
 * so that fragment can act as a ResponseCallback without subclassing one.
 */
package com.norbeto.android.roamingapp.fragments;

import com.norbeto.android.http.ResponseCallback;
import com.norbeto.android.http.RestResponse;

class DelegatingListener extends ResponseCallback {
    final ExploreFragment owner;

    DelegatingListener(ExploreFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(RestResponse response) {
        owner.handleTopPicksResponse(response);
    }
}

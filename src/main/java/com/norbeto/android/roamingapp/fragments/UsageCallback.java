/*
 * Relays the usage request's result to RoamingUsageFragment.handleUsageResponse, which ignores it
 * if the fragment is no longer attached.
 */
package com.norbeto.android.roamingapp.fragments;

import com.norbeto.android.http.ResponseCallback;
import com.norbeto.android.http.RestResponse;

class UsageCallback extends ResponseCallback {

    final RoamingUsageFragment fragment;

    UsageCallback(RoamingUsageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(RestResponse response) {
        fragment.handleUsageResponse(response);
    }
}

/*
 * Receives the result of the request that SettingsFragment.deactivateNumber sends, and passes it
 * to the fragment's handleDeactivateNumberResponse.
 */
package com.norbeto.android.roamingapp.fragments;

import com.norbeto.android.http.ResponseCallback;
import com.norbeto.android.http.RestResponse;

class DeactivateNumberCallback extends ResponseCallback {

    final SettingsFragment fragment;

    DeactivateNumberCallback(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(RestResponse response) {
        fragment.handleDeactivateNumberResponse(response);
    }
}

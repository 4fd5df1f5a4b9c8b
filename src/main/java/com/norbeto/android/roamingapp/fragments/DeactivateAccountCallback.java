/*
 * Receives the result of the request that SettingsFragment.deactivateAccount sends, and passes it
 * to the fragment's handleDeactivateAccountResponse.
 */
package com.norbeto.android.roamingapp.fragments;

import com.norbeto.android.http.ResponseCallback;
import com.norbeto.android.http.RestResponse;

class DeactivateAccountCallback extends ResponseCallback {

    final SettingsFragment fragment;

    DeactivateAccountCallback(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(RestResponse response) {
        fragment.handleDeactivateAccountResponse(response);
    }
}

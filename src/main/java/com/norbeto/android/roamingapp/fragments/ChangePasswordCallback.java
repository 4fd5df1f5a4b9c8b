/*
 * Receives the result of the password change request that SettingsFragment.changePassword starts,
 * and passes it to the fragment's handlePasswordChangeResponse.
 */
package com.norbeto.android.roamingapp.fragments;

import com.norbeto.android.http.ResponseCallback;
import com.norbeto.android.http.RestResponse;

class ChangePasswordCallback extends ResponseCallback {

    final SettingsFragment fragment;

    ChangePasswordCallback(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(RestResponse response) {
        fragment.handlePasswordChangeResponse(response);
    }
}

/*
 * Receives the result of the picture upload that SettingsFragment.uploadProfilePic sends, and
 * passes it to the fragment's handleProfilePicResponse.
 */
package com.norbeto.android.roamingapp.fragments;

import com.norbeto.android.http.ResponseCallback;
import com.norbeto.android.http.RestResponse;

class ProfilePicUploadCallback extends ResponseCallback {

    final SettingsFragment fragment;

    ProfilePicUploadCallback(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(RestResponse response) {
        fragment.handleProfilePicResponse(response);
    }
}

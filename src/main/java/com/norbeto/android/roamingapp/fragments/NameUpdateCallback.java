/*
 * Receives the result of the name update that SettingsFragment.updateName sends, and passes it to
 * the fragment's handleNameUpdateResponse.
 */
package com.norbeto.android.roamingapp.fragments;

import com.norbeto.android.http.ResponseCallback;
import com.norbeto.android.http.RestResponse;

class NameUpdateCallback extends ResponseCallback {

    final SettingsFragment fragment;

    NameUpdateCallback(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(RestResponse response) {
        fragment.handleNameUpdateResponse(response);
    }
}

/*
 * Passes each server reply for the partner-services request back to the fragment that built this
 * callback, where handleResponse checks it.
 */
package com.norbeto.android.roamingapp.fragments;

import com.norbeto.android.http.RestResponse;
import com.norbeto.android.http.ResponseCallback;

class PartnerServicesCallback extends ResponseCallback {
    final PartnerServicesFragment fragment;

    PartnerServicesCallback(final PartnerServicesFragment partnerServicesFragment) {
        this.fragment = partnerServicesFragment;
    }

    @Override
    public void onResponse(final RestResponse response) {
        this.fragment.handleResponse(response);
    }
}

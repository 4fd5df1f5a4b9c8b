/*
 * Passes the reply to the dashboard's ads request back to the fragment, which decides whether to
 * parse it or show a retry message.
 */
package com.norbeto.android.roamingapp.fragments;

import com.norbeto.android.http.ResponseCallback;
import com.norbeto.android.http.RestResponse;

/**
 * {@link ResponseCallback} implementation to
 * handle ads response data
 *
 * @see DashboardFragment#handleAdsResponse(RestResponse)
 */
class AdsCallback extends ResponseCallback {

    final DashboardFragment fragment;

    AdsCallback(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(RestResponse response) {
        fragment.handleAdsResponse(response);
    }

}

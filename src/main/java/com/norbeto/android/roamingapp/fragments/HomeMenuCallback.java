package com.norbeto.android.roamingapp.fragments;

import com.norbeto.android.http.ResponseCallback;
import com.norbeto.android.http.RestResponse;

/**
 * {@link ResponseCallback} implementation to
 * handle home menu response data
 *
 * @see DashboardFragment#handleHomeMenuResponse(RestResponse)
 */
class HomeMenuCallback extends ResponseCallback {

    final DashboardFragment fragment;

    HomeMenuCallback(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(RestResponse response) {
        fragment.handleHomeMenuResponse(response);
    }

}

/*
 * Relays the rates request's result to RoamingRatesFragment.handleRatesResponse, which checks that
 * the fragment is still attached before touching views.
 */
package com.norbeto.android.roamingapp.fragments;

import com.norbeto.android.http.ResponseCallback;
import com.norbeto.android.http.RestResponse;

class RatesCallback extends ResponseCallback {

    final RoamingRatesFragment fragment;

    RatesCallback(RoamingRatesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(RestResponse response) {
        fragment.handleRatesResponse(response);
    }
}

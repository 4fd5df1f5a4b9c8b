package com.norbeto.android.roamingapp.fragments;

import android.view.View;

/**
 * {@link android.view.View.OnClickListener} implementation to handle
 * interactions with the ads error Snackbar
 *
 * @see DashboardFragment#handleAdsResponse(RestResponse)
 */
class RetryAdsClickListener implements View.OnClickListener {

    final DashboardFragment fragment;

    RetryAdsClickListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        fragment.loadAds();
    }

}

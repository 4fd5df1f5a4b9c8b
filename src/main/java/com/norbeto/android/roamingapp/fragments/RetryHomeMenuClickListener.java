package com.norbeto.android.roamingapp.fragments;

import android.view.View;

/**
 * {@link android.view.View.OnClickListener} implementation to handle
 * interactions with the home menu error Snackbar
 *
 * @see DashboardFragment#handleHomeMenuResponse(RestResponse)
 */
class RetryHomeMenuClickListener implements View.OnClickListener {

    final DashboardFragment fragment;

    RetryHomeMenuClickListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        fragment.loadHomeMenu();
    }

}

/*
 * Snackbar retry action for a failed rates request: it calls loadRates again with the fragment's
 * current country and number.
 */
package com.norbeto.android.roamingapp.fragments;

import android.view.View;

class RatesRetryListener implements View.OnClickListener {

    final RoamingRatesFragment fragment;

    RatesRetryListener(RoamingRatesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadRates();
    }
}

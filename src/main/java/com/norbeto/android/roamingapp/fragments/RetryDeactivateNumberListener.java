/*
 * Snackbar action that retries a failed number deletion; deactivateNumber reuses selectedPosition,
 * so the same number is sent again.
 */
package com.norbeto.android.roamingapp.fragments;

import android.view.View;

class RetryDeactivateNumberListener implements View.OnClickListener {

    final SettingsFragment fragment;

    RetryDeactivateNumberListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.deactivateNumber();
    }
}

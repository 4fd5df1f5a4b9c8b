/*
 * Snackbar action that retries a failed password change by running the full validation and submit
 * again.
 */
package com.norbeto.android.roamingapp.fragments;

import android.view.View;

class RetryPasswordChangeListener implements View.OnClickListener {

    final SettingsFragment fragment;

    RetryPasswordChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submitPasswordChange();
    }
}

/*
 * Snackbar action that retries a failed account deactivation by calling deactivateAccount again on
 * the same fragment.
 */
package com.norbeto.android.roamingapp.fragments;

import android.view.View;

class RetryDeactivateAccountListener implements View.OnClickListener {

    final SettingsFragment fragment;

    RetryDeactivateAccountListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.deactivateAccount();
    }
}

/*
 * Snackbar action that retries a failed name update by calling saveName, which reads the
 * still-filled name field.
 */
package com.norbeto.android.roamingapp.fragments;

import android.view.View;

class RetryNameUpdateListener implements View.OnClickListener {

    final SettingsFragment fragment;

    RetryNameUpdateListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.saveName();
    }
}

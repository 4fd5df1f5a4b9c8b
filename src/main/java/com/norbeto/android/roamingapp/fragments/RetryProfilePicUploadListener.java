/*
 * Snackbar action that retries a failed picture upload; uploadProfilePic reuses the stored
 * imageUri, so the same picture is sent.
 */
package com.norbeto.android.roamingapp.fragments;

import android.view.View;

class RetryProfilePicUploadListener implements View.OnClickListener {

    final SettingsFragment fragment;

    RetryProfilePicUploadListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.uploadProfilePic();
    }
}

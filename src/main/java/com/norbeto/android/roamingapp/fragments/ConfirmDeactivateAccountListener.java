/*
 * Runs when the user confirms deactivation in the dialog: it swaps the settings content for the
 * progress view, then calls the fragment's deactivateAccount, which sends the request.
 */
package com.norbeto.android.roamingapp.fragments;

import android.content.DialogInterface;
import android.view.View;

class ConfirmDeactivateAccountListener implements DialogInterface.OnClickListener {

    final SettingsFragment fragment;

    ConfirmDeactivateAccountListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.progressView.setVisibility(View.VISIBLE);
        fragment.progressView.start();
        fragment.contentView.setVisibility(View.GONE);
        fragment.deactivateAccount();
    }
}

/*
 * Runs when the user confirms deleting a number: it shows progress, stores the spinner position in
 * the fragment's selectedPosition, then calls deactivateNumber. That method reads
 * selectedPosition, so the assignment must come first.
 */
package com.norbeto.android.roamingapp.fragments;

import android.content.DialogInterface;
import android.view.View;

class ConfirmDeleteNumberListener implements DialogInterface.OnClickListener {

    final SettingsFragment fragment;
    final int position;

    ConfirmDeleteNumberListener(SettingsFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.progressView.setVisibility(View.VISIBLE);
        fragment.progressView.start();
        fragment.contentView.setVisibility(View.GONE);
        fragment.selectedPosition = position;
        fragment.deactivateNumber();
    }
}

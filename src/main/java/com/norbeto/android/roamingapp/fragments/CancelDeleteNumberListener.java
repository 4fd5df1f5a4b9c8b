package com.norbeto.android.roamingapp.fragments;

import android.content.DialogInterface;

class CancelDeleteNumberListener implements DialogInterface.OnClickListener {

    final SettingsFragment fragment;

    CancelDeleteNumberListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without the listener, the reset opens no delete confirmation for the first number.
        fragment.numberSpinner.setOnItemSelectedListener(null);
        fragment.numberSpinner.setSelection(0, false);
        fragment.numberSpinner.setOnItemSelectedListener(fragment);
    }
}

package com.norbeto.android.roamingapp.fragments;

import android.content.DialogInterface;

class CancelDeleteNumberListener implements DialogInterface.OnClickListener {

    final SettingsFragment fragment;

    CancelDeleteNumberListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.numberSpinner.setSelection(0, false);
    }
}

/*
 * Snackbar retry action for a failed usage request: it reruns loadUsage for the currently selected
 * number and the same date window.
 */
package com.norbeto.android.roamingapp.fragments;

import android.view.View;

class UsageRetryListener implements View.OnClickListener {

    final RoamingUsageFragment fragment;

    UsageRetryListener(RoamingUsageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadUsage();
    }
}

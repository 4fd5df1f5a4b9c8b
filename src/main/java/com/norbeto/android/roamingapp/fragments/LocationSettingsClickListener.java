/*
 * Handles the action button of the Snackbar that reports location as disabled: it opens the system
 * location settings screen, then sets the activity's isEnabled flag to true so the Snackbar can
 * show again later.
 */
package com.norbeto.android.roamingapp.fragments;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * {@link android.view.View.OnClickListener} implementation to handle
 * interactions with the location service disabled Snackbar
 *
 * @see DashboardFragment#requestGpsLocation()
 */
class LocationSettingsClickListener implements View.OnClickListener {

    final DashboardFragment fragment;

    LocationSettingsClickListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        // If the settings screen fails to start, the exception is ignored and isEnabled stays
        // false.
        try {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            fragment.startActivity(intent);
            fragment.activity.isEnabled = true;
        } catch (Exception e) {
        }
    }

}

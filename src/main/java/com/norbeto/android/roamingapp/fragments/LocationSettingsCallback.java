/*
 * Handles the result of DirectionsFragment's location-settings check. When the settings are
 * satisfied (status 0), it shows the last known fix if filterAccurateLocation accepts it, or else
 * starts updates that arrive at the fragment's onLocationChanged. When they can be resolved
 * (status 6), it opens the system dialog, whose result returns under request code 1223. It ignores
 * other status codes.
 */
package com.norbeto.android.roamingapp.fragments;

import android.content.IntentSender;
import android.location.Location;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResult;

class LocationSettingsCallback implements ResultCallback {
    final DirectionsFragment owner;

    LocationSettingsCallback(DirectionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Result
                                      locationSettingsResult) {
        // The cast depends on this callback being set only on a settings-check result, as
        // requestLocationUpdates does.
        handleSettingsResult((LocationSettingsResult) locationSettingsResult);
    }

    public void handleSettingsResult(LocationSettingsResult result) {
        final Status status = result.getStatus();
        switch (status.getStatusCode()) {
            // location settings are satisfied
            case 0:
                Location location = owner.filterAccurateLocation(LocationServices.FusedLocationApi
                        .getLastLocation(owner.apiClient));

                if (location == null) {
                    // Updates use the fragment's locationRequest, which requestLocationUpdates set
                    // before starting this check.
                    LocationServices.FusedLocationApi.requestLocationUpdates(owner.apiClient, owner.locationRequest, owner);
                } else {
                    owner.showLocation(location);
                    LocationServices.FusedLocationApi.removeLocationUpdates(owner.apiClient, owner);
                }

                break;
            // settings can be fixed by showing a resolution dialog
            case 6:
                try {
                    // 1223 is the code DirectionsFragment.onActivityResult checks for this dialog;
                    // a failed send is only printed.
                    status.startResolutionForResult(owner.getActivity(), 1223);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }

                break;
        }
    }
}

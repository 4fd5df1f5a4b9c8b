package com.norbeto.android.roamingapp.fragments;

import android.content.IntentSender;
import android.location.Location;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;

/**
 * Handles the settings check from requestLocationUpdates. Status 0 uses the last location or falls
 * back to updates. Status 6 starts the resolution dialog with code 1223, which
 * DirectionsFragment.onActivityResult handles. All other statuses are ignored.
 */
class LocationSettingsCallback implements com.google.android.gms.common.api.x {
    final DirectionsFragment owner;

    LocationSettingsCallback(DirectionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(com.google.android.gms.common.api.w
                                      locationSettingsResult) {
        handleSettingsResult((LocationSettingsResult) locationSettingsResult);
    }

    public void handleSettingsResult(LocationSettingsResult result) {
        final Status status = result.a();
        switch (status.g()) {
            // location settings are satisfied
            case 0:
                Location location = owner.filterAccurateLocation(com.google.android.gms.location.i.b
                        .a(owner.apiClient));

                if (location == null) {
                    com.google.android.gms.location.i.b.a(owner.apiClient, owner.locationRequest, owner);
                } else {
                    owner.showLocation(location);
                    com.google.android.gms.location.i.b.a(owner.apiClient, owner);
                }

                break;
            // settings can be fixed by showing a resolution dialog
            case 6:
                try {
                    status.a(owner.getActivity(), 1223);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }

                break;
        }
    }
}

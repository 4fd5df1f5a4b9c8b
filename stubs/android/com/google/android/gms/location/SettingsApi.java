// Stand-in for Google Play services (com.google.android.gms), which can't be had here: only the
// public names the app calls. Answers from the device's own LocationManager: a high-accuracy
// request needs the GPS provider on, any other request GPS or network; otherwise the user must
// turn location on (RESOLUTION_REQUIRED).
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class SettingsApi {

    SettingsApi() {
    }

    public PendingResult<LocationSettingsResult> checkLocationSettings(final GoogleApiClient client,
            final LocationSettingsRequest request) {
        return new PendingResult<LocationSettingsResult>() {
            @Override
            public LocationSettingsResult await() {
                LocationManager manager = (LocationManager) client.getContext()
                        .getSystemService(Context.LOCATION_SERVICE);
                boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                boolean satisfied = true;
                for (LocationRequest locationRequest : request.requests) {
                    if (locationRequest.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY) {
                        satisfied &= gps;
                    } else {
                        satisfied &= gps || network;
                    }
                }
                return new LocationSettingsResult(new Status(
                        satisfied ? Status.SUCCESS : Status.RESOLUTION_REQUIRED));
            }
        };
    }
}

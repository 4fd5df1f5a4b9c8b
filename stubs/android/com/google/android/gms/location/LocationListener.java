// Stand-in for Google Play services (com.google.android.gms), which can't be had here: only the
// public names the app calls.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}

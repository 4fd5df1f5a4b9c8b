// Stand-in for Google Play services (com.google.android.gms), which can't be had here: only the
// public names the app calls. A marker the stand-in map keeps (nothing draws it).
package com.google.android.gms.maps.model;

public final class Marker {
    private LatLng position;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }
}

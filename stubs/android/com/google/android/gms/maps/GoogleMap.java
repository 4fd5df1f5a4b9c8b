// Stand-in for Google Play services (com.google.android.gms), which can't be had here: the map is
// a renderer, so this one draws nothing. It keeps the markers, lines and camera it is given, and
// getMarkers(), getPolylines() and getCameraBounds() (stand-in only) read them back.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition cameraPosition;
    private LatLngBounds cameraBounds;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline(polylines, options);
    }

    public void moveCamera(CameraUpdate update) {
        if (update.position != null) {
            cameraPosition = update.position;
        } else {
            cameraBounds = update.bounds;
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** The last camera position given (bounds given since are in getCameraBounds). */
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public LatLngBounds getCameraBounds() {
        return cameraBounds;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public List<Polyline> getPolylines() {
        return polylines;
    }
}

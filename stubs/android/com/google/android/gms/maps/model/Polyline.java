// Stand-in for Google Play services (com.google.android.gms), which can't be had here: only the
// public names the app calls. A line the stand-in map keeps in its list (nothing draws it);
// remove() takes it off that list.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> shownOn;
    private final List<LatLng> points;
    private final float width;
    private final int color;

    public Polyline(List<Polyline> shownOn, PolylineOptions options) {
        this.shownOn = shownOn;
        this.points = new ArrayList<>(options.getPoints());
        this.width = options.getWidth();
        this.color = options.getColor();
        shownOn.add(this);
    }

    public void remove() {
        shownOn.remove(this);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }
}

/*
 * Holds one place suggestion filled in through setters. toString returns the title, so any code
 * that shows the object as text shows its title.
 */
package com.norbeto.android.roamingapp.model;

/**
 * A hotel or car-hire place suggestion: mutable, with no validation. Unset fields keep their
 * defaults.
 */
public class MenuItem2 {

    /**
     * parentPlaceId is an int while placeId is a String, and each is set on its own without
     * reference to the other.
     */
    private int parentPlaceId;
    private String placeId;

    /**
     * Returns null until setTitle has been called, because it hands back the title field
     * unchanged.
     */
    @Override
    public String toString() {
        return getTitle();
    }

    private String title;
    private String geoType;

    private String localisedGeoType;
    private boolean bookable;

    public MenuItem2() {

    }

    public String getTitle() {
        return title;
    }

    public void setParentPlaceId(int parentPlaceId) {
        this.parentPlaceId = parentPlaceId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBookable(boolean bookable) {
        this.bookable = bookable;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getGeoType() {
        return geoType;
    }

    public void setGeoType(String geoType) {
        this.geoType = geoType;
    }

    public void setLocalisedGeoType(String localisedGeoType) {
        this.localisedGeoType = localisedGeoType;
    }
}

package com.norbeto.android.roamingapp.model;

/**
 * A city or airport from the flight place suggestions. toString gives the place name, which is
 * the text put into the input when the place is picked from the list.
 */
public class FlightPlace {

    private String placeId;
    private String placeName;
    private String countryId;
    private String countryName;

    public FlightPlace(String placeId, String placeName, String countryId, String countryName) {
        this.placeId = placeId;
        this.placeName = placeName;
        this.countryId = countryId;
        this.countryName = countryName;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getCountryName() {
        return countryName;
    }

    @Override
    public String toString() {
        return placeName;
    }
}

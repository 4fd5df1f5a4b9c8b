package com.norbeto.android.roamingapp.helpers;

import android.location.Address;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

/**
 * The Class GeocodeResult.
 */
public class GeocodeResult {

    /** The geocode task. */
    final GeocodeTask task;

    /** The address. */
    public Address address;

    /** The status code: -1 on success, -2 on failure. */
    public int status;

    /** The error message. */
    public String errorMessage;

    /**
     * Instantiates a new geocode result.
     * 
     * @param task
     *            the task
     * @param address
     *            the address
     */
    public GeocodeResult(GeocodeTask task, Address address) {
        this.task = task;
        this.status = -1;
        this.address = address;
    }

    /**
     * Instantiates a new geocode result.
     * 
     * @param task
     *            the task
     * @param errorMessage
     *            the error message
     * @param location
     *            the location
     */
    public GeocodeResult(GeocodeTask task, String errorMessage, LatLng location) {
        this.task = task;
        this.status = -2;
        this.errorMessage = errorMessage;
        this.address = new Address(Locale.getDefault());
        this.address.setLatitude(location.latitude);
        this.address.setLongitude(location.longitude);
    }
}

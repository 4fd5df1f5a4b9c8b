/*
 * Receives the GeocodeResult that GeocodeTask delivers after its lookup.
 */
package com.norbeto.android.roamingapp.helpers;

public interface GeocodeCallback {
    void onGeocodeResult(GeocodeResult result);
}

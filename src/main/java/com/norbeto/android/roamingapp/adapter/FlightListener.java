/*
 * Callbacks that a FlightAdapter row raises when the user taps a flight's book or details button.
 */
package com.norbeto.android.roamingapp.adapter;

import com.norbeto.android.roamingapp.model.FlightDetails;

public interface FlightListener {
    void onBook(FlightDetails flight);
    void onDetails(FlightDetails flight);
}

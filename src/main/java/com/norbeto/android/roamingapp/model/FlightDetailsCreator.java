/*
 * Parcelable factory reached through FlightDetails.CREATOR: createFromParcel hands the parcel to
 * the protected FlightDetails constructor, and newArray returns an array of the given size whose
 * slots all start null.
 */
package com.norbeto.android.roamingapp.model;

import android.os.Parcel;
import android.os.Parcelable;

final class FlightDetailsCreator implements Parcelable.Creator {
    @Override
    public FlightDetails createFromParcel(Parcel source) {
        return createFlightDetails(source);
    }

    public FlightDetails createFlightDetails(Parcel source) {
        return new FlightDetails(source);
    }

    @Override
    public FlightDetails[] newArray(int size) {
        return newFlightDetailsArray(size);
    }

    public FlightDetails[] newFlightDetailsArray(int size) {
        return new FlightDetails[size];
    }
}

package com.norbeto.android.roamingapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable factory reached through FlightLegInfo.CREATOR: createFromParcel hands the parcel to
 * the protected FlightLegInfo constructor, and newArray returns an array of the given size whose
 * slots all start null.
 */
final class FlightLegInfoCreator implements Parcelable.Creator {
    @Override
    public FlightLegInfo createFromParcel(Parcel source) {
        return createFlightLegInfo(source);
    }

    public FlightLegInfo createFlightLegInfo(Parcel source) {
        return new FlightLegInfo(source);
    }

    @Override
    public FlightLegInfo[] newArray(int size) {
        return newFlightLegInfoArray(size);
    }

    public FlightLegInfo[] newFlightLegInfoArray(int size) {
        return new FlightLegInfo[size];
    }
}

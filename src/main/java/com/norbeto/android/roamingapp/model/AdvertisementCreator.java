/*
 * Parcelable factory for Advertisment: createFromParcel builds one by passing the parcel to its
 * Parcel-taking constructor, and newArray returns an array of the requested size whose slots all
 * start null.
 */
package com.norbeto.android.roamingapp.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AdvertisementCreator implements Parcelable.Creator {
    @Override
    public Advertisment createFromParcel(Parcel source) {
        return createAdvertisement(source);
    }

    public Advertisment createAdvertisement(Parcel source) {
        return new Advertisment(source);
    }

    @Override
    public Advertisment[] newArray(int size) {
        return newAdvertisementArray(size);
    }

    public Advertisment[] newAdvertisementArray(int size) {
        return new Advertisment[size];
    }
}

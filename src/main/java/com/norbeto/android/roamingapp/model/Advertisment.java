package com.norbeto.android.roamingapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One advertisement of a carousel: its image and the link a tap opens. The Parcel constructor
 * reads fields in the order writeToParcel writes them.
 */
public class Advertisment implements Parcelable {

    public static final Parcelable.Creator CREATOR = new AdvertisementCreator();

    private String imageUrl;
    private String externalUrl;

    public Advertisment() {

    }

    protected Advertisment(Parcel in) {
        imageUrl = in.readString();
        externalUrl = in.readString();
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    public void setExternalUrl(String externalUrl) {
        this.externalUrl = externalUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(externalUrl);
    }
}

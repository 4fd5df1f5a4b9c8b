/*
 * Parcelable factory for ExploreSubItem: createFromParcel builds one by passing the parcel to its
 * Parcel-taking constructor, and newArray returns an array of the requested size whose slots all
 * start null.
 */
package com.norbeto.android.roamingapp.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ExploreSubItemCreator implements Parcelable.Creator {
    @Override
    public ExploreSubItem createFromParcel(Parcel source) {
        return createExploreSubItem(source);
    }

    public ExploreSubItem createExploreSubItem(Parcel source) {
        return new ExploreSubItem(source);
    }

    @Override
    public ExploreSubItem[] newArray(int size) {
        return newExploreSubItemArray(size);
    }

    public ExploreSubItem[] newExploreSubItemArray(int size) {
        return new ExploreSubItem[size];
    }
}

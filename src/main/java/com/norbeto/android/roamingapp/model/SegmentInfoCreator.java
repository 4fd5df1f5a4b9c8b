/*
 * Parcelable factory reached through SegmentInfo.CREATOR: createFromParcel hands the parcel to the
 * protected SegmentInfo constructor, and newArray returns an array of the given size whose slots
 * all start null.
 */
package com.norbeto.android.roamingapp.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SegmentInfoCreator implements Parcelable.Creator {
    @Override
    public SegmentInfo createFromParcel(Parcel source) {
        return createSegmentInfo(source);
    }

    public SegmentInfo createSegmentInfo(Parcel source) {
        return new SegmentInfo(source);
    }

    @Override
    public SegmentInfo[] newArray(int size) {
        return newSegmentInfoArray(size);
    }

    public SegmentInfo[] newSegmentInfoArray(int size) {
        return new SegmentInfo[size];
    }
}

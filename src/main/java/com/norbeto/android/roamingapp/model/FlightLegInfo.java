/*
 * Carries one leg of a flight as a Parcelable, holding its times, counts, endpoints and segments.
 * Built from strings, it parses both times into Dates. Built from a Parcel, it reads the fields
 * back in the order writeToParcel writes them. FlightDetails parcels one of these inside itself.
 */
package com.norbeto.android.roamingapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FlightLegInfo implements Parcelable {

    /**
     * FlightDetails reads a leg through readParcelable, which looks this field up by name, so it
     * must stay public static and keep this name.
     */
    public static final Parcelable.Creator CREATOR = new FlightLegInfoCreator();
    private Date startTime;
    private Date endTime;
    private int durationMinutes;
    private int stopCount;
    private String origin;
    private String destination;
    private ArrayList<SegmentInfo> segments;

    /**
     * Leaves every field at its default, and this class has no setters, so such an instance keeps
     * null times and segments.
     */
    public FlightLegInfo() {
    }

    protected FlightLegInfo(Parcel in) {
        startTime = new Date(in.readLong());
        endTime = new Date(in.readLong());
        durationMinutes = in.readInt();
        stopCount = in.readInt();
        origin = in.readString();
        destination = in.readString();
        // createTypedArrayList builds the list itself and gives null back when a null list was
        // written.
        segments = in.createTypedArrayList(SegmentInfo.CREATOR);
    }

    public FlightLegInfo(String startTime, String endTime, int durationMinutes, int stopCount, String origin, String destination, ArrayList<SegmentInfo> segments) {

        this.durationMinutes = durationMinutes;
        this.stopCount = stopCount;
        this.origin = origin;
        this.destination = destination;
        this.segments = segments;

        // Uses the same pattern and default time zone as FlightDetails, and the start time is
        // parsed before the end time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss", Locale.getDefault());
        // A time that does not parse fails construction, so no leg is left without its times.
        try {
            this.startTime = dateFormat.parse(startTime);
            this.endTime = dateFormat.parse(endTime);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public Date getStartTime() {
        return startTime;
    }

    public int getDurationMinutes() {
        return durationMinutes;
    }

    public int getStopCount() {
        return stopCount;
    }

    public String getOrigin() {
        return origin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Times go out as epoch milliseconds so the Parcel constructor can rebuild the exact
        // instant; keep this order in step with that constructor.
        dest.writeLong(startTime.getTime());
        dest.writeLong(endTime.getTime());
        dest.writeInt(durationMinutes);
        dest.writeInt(stopCount);
        dest.writeString(origin);
        dest.writeString(destination);
        dest.writeTypedList(segments);
    }

    public String getDestination() {
        return destination;
    }

    public ArrayList<SegmentInfo> getSegments() {
        return segments;
    }
}

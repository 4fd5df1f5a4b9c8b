/*
 * Carries one flight segment between screens as a Parcelable. The string constructor parses its
 * two time strings into Dates. The Parcel constructor reads the same seven values back in the
 * order writeToParcel writes them, with the times as epoch milliseconds. FlightDetails and
 * FlightLegInfo parcel lists of these through CREATOR.
 */
package com.norbeto.android.roamingapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SegmentInfo implements Parcelable {


    /**
     * FlightDetails passes this to readTypedList and FlightLegInfo to createTypedArrayList, so it
     * must build SegmentInfo objects from this class's parcel layout.
     */
    public static final Parcelable.Creator CREATOR = new SegmentInfoCreator();
    private Date startTime;
    private Date endTime;
    private String originStation;
    private String destinationStation;
    private int durationMinutes;
    private String carrier;
    private String flightNumber;

    protected SegmentInfo(Parcel in) {
        startTime = new Date(in.readLong());
        endTime = new Date(in.readLong());
        originStation = in.readString();
        destinationStation = in.readString();
        durationMinutes = in.readInt();
        carrier = in.readString();
        flightNumber = in.readString();
    }

    public SegmentInfo(String startTime, String endTime, String originStation, String destinationStation, int durationMinutes, String carrier, String flightNumber) {
        this.originStation = originStation;
        this.destinationStation = destinationStation;
        this.carrier = carrier;
        this.durationMinutes = durationMinutes;
        this.flightNumber = flightNumber;

        // No locale is passed, so the default locale applies; the pattern and the default time
        // zone match those in FlightDetails and FlightLegInfo.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss");
        // A time that does not parse fails construction, so no segment is left without its times.
        try {
            // The end time is parsed before the start time, so a bad end time throws before the
            // start time is read; either failure means no object is built.
            this.endTime = dateFormat.parse(endTime);
            this.startTime = dateFormat.parse(startTime);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getOriginStation() {
        return originStation;
    }

    public String getDestinationStation() {
        return destinationStation;
    }

    public Date getEndTime() {
        return endTime;
    }

    public String getCarrier() {
        return carrier;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay in step with the Parcel constructor, which reads the values back
        // positionally.
        dest.writeLong(this.startTime.getTime());
        dest.writeLong(this.endTime.getTime());
        dest.writeString(this.originStation);
        dest.writeString(this.destinationStation);
        dest.writeInt(this.durationMinutes);
        dest.writeString(this.carrier);
        dest.writeString(this.flightNumber);
    }

    public Date getStartTime() {
        return startTime;
    }

    public int getDurationMinutes() {
        return durationMinutes;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

}

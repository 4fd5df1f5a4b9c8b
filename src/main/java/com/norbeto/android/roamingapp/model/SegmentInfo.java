package com.norbeto.android.roamingapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Parcelable flight segment. The Parcel constructor reads fields in the order writeToParcel writes
 * them.
 */
public class SegmentInfo implements Parcelable {


    public static final Parcelable.Creator CREATOR = new SegmentInfoCreator();
    private Date startTime;
    private Date endTime;
    private String airline;
    private String flightNumber;
    /**
     * Stored as given and never derived from startTime and endTime.
     */
    private int durationMinutes;
    private String departureAirport;
    private String arrivalAirport;

    protected SegmentInfo(Parcel in) {
        startTime = new Date(in.readLong());
        endTime = new Date(in.readLong());
        airline = in.readString();
        flightNumber = in.readString();
        durationMinutes = in.readInt();
        departureAirport = in.readString();
        arrivalAirport = in.readString();
    }

    public SegmentInfo(String startTime, String endTime, String airline, String flightNumber, int durationMinutes, String departureAirport, String arrivalAirport) {
        this.airline = airline;
        this.flightNumber = flightNumber;
        this.departureAirport = departureAirport;
        this.durationMinutes = durationMinutes;
        this.arrivalAirport = arrivalAirport;

        // No locale is given, so the default locale applies, as in the other models. kk is hour
        // 1-24.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss");
        // A time that does not parse fails construction, so no segment is left without its times.
        try {
            this.endTime = dateFormat.parse(endTime);
            this.startTime = dateFormat.parse(startTime);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getAirline() {
        return airline;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public Date getEndTime() {
        return endTime;
    }

    public String getDepartureAirport() {
        return departureAirport;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.startTime.getTime());
        dest.writeLong(this.endTime.getTime());
        dest.writeString(this.airline);
        dest.writeString(this.flightNumber);
        dest.writeInt(this.durationMinutes);
        dest.writeString(this.departureAirport);
        dest.writeString(this.arrivalAirport);
    }

    public Date getStartTime() {
        return startTime;
    }

    public int getDurationMinutes() {
        return durationMinutes;
    }

    public String getArrivalAirport() {
        return arrivalAirport;
    }

}

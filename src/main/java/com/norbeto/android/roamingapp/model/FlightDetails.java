package com.norbeto.android.roamingapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Parcelable flight record. Times are carried as epoch milliseconds, so the instant survives a
 * round trip in any time zone.
 */
public class FlightDetails implements Parcelable {

    /**
     * The framework finds the factory through a static field named exactly CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new FlightDetailsCreator();
    private String flightCode;
    private Date departureTime;
    private Date arrivalTime;
    private String origin;
    private int stops;
    private String carrier;
    private int passengerCount;
    private String terminal;
    private String cabinClass;
    private String aircraftType;
    private ArrayList<SegmentInfo> segments;
    private FlightLegInfo legInfo;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Note that cabinClass comes
     * before terminal in both, unlike the field declarations.
     */
    protected FlightDetails(Parcel in) {
        flightCode = in.readString();
        departureTime = new Date(in.readLong());
        arrivalTime = new Date(in.readLong());
        origin = in.readString();
        stops = in.readInt();
        carrier = in.readString();
        passengerCount = in.readInt();
        cabinClass = in.readString();
        terminal = in.readString();
        aircraftType = in.readString();
        // readTypedList fills a fresh list, so a null list written by writeTypedList comes back
        // empty, not null.
        segments = new ArrayList<>();
        in.readTypedList(segments, SegmentInfo.CREATOR);
        // legInfo may be null, and writeParcelable and readParcelable carry null through.
        legInfo = in.readParcelable(FlightLegInfo.class.getClassLoader());
    }

    public FlightDetails(String flightCode, String depTime, String arrTime, String origin, int stops, String carrier, int passengerCount, String terminal, String cabinClass, String aircraftType, ArrayList segments, FlightLegInfo legInfo) {

        this.flightCode = flightCode;
        this.origin = origin;
        this.stops = stops;
        this.carrier = carrier;
        this.passengerCount = passengerCount;
        this.cabinClass = cabinClass;
        this.terminal = terminal;
        this.aircraftType = aircraftType;
        this.segments = segments;
        this.legInfo = legInfo;

        // kk is hour of day 1-24. Parsing uses the device's default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss", Locale.getDefault());
        // A time that does not parse fails construction, so no flight is left without its times.
        try {
            this.departureTime = dateFormat.parse(depTime);
            this.arrivalTime = dateFormat.parse(arrTime);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getFlightCode() {
        return flightCode;
    }

    public Date getDepartureTime() {
        return departureTime;
    }

    public Date getArrivalTime() {
        return arrivalTime;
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
        dest.writeString(flightCode);
        dest.writeLong(departureTime.getTime());
        dest.writeLong(arrivalTime.getTime());
        dest.writeString(origin);
        dest.writeInt(stops);
        dest.writeString(carrier);
        dest.writeInt(passengerCount);
        dest.writeString(cabinClass);
        dest.writeString(terminal);
        dest.writeString(aircraftType);
        dest.writeTypedList(segments);
        dest.writeParcelable(legInfo, 0);
    }

    public int getStops() {
        return stops;
    }

    public String getCarrier() {
        return carrier;
    }

    public int getPassengerCount() {
        return passengerCount;
    }

    public String getCabinClass() {
        return cabinClass;
    }

    public String getTerminal() {
        return terminal;
    }

    public String getAircraftType() {
        return aircraftType;
    }

    public ArrayList getSegments() {
        return segments;
    }

    public FlightLegInfo getLegInfo() {
        return legInfo;
    }
}

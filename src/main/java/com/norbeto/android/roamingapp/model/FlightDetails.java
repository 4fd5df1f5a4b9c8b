/*
 * Carries one priced flight itinerary between screens as a Parcelable. The public constructor
 * parses the departure and arrival strings into Dates and stores the segment list and leg object
 * it is given. The Parcel constructor rebuilds the same state from what writeToParcel wrote. Times
 * travel through the parcel as epoch milliseconds, so a round trip keeps the same instant whatever
 * the locale or time zone. The segments and the leg are Parcelables themselves and are written and
 * read in matching slots.
 */
package com.norbeto.android.roamingapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FlightDetails implements Parcelable {

    /**
     * readParcelable finds this field by name through reflection, so it must stay public static
     * and keep the name CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new FlightDetailsCreator();
    private String agentImageUrl;
    private Date departureTime;
    private Date arrivalTime;
    private String agentName;
    private int durationMinutes;
    private String price;
    private int stopCount;
    private String originCode;
    private String destinationCode;
    private String deeplinkUrl;
    private ArrayList<SegmentInfo> segments;
    private FlightLegInfo legInfo;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Note that destinationCode comes
     * before originCode in both, unlike the field declarations.
     */
    protected FlightDetails(Parcel in) {
        agentImageUrl = in.readString();
        // Each Date is rebuilt from the epoch milliseconds that writeToParcel stored, so the
        // instant is exact to the millisecond.
        departureTime = new Date(in.readLong());
        arrivalTime = new Date(in.readLong());
        agentName = in.readString();
        durationMinutes = in.readInt();
        price = in.readString();
        stopCount = in.readInt();
        destinationCode = in.readString();
        originCode = in.readString();
        deeplinkUrl = in.readString();
        // readTypedList fills a list that already exists, so a fresh one is made first; each
        // element is read with SegmentInfo.CREATOR.
        segments = new ArrayList<>();
        in.readTypedList(segments, SegmentInfo.CREATOR);
        // The class loader lets readParcelable resolve the class name that writeParcelable stored
        // ahead of the leg's own fields.
        legInfo = in.readParcelable(FlightLegInfo.class.getClassLoader());
    }

    public FlightDetails(String agentImageUrl, String depTime, String arrTime, String agentName, int durationMinutes, String price, int stopCount, String originCode, String destinationCode, String deeplinkUrl, ArrayList<SegmentInfo> segments, FlightLegInfo legInfo) {

        this.agentImageUrl = agentImageUrl;
        this.agentName = agentName;
        this.durationMinutes = durationMinutes;
        this.price = price;
        this.stopCount = stopCount;
        this.destinationCode = destinationCode;
        this.originCode = originCode;
        this.deeplinkUrl = deeplinkUrl;
        this.segments = segments;
        this.legInfo = legInfo;

        // The pattern expects year-month-day, a literal T, then the hour in the 1 to 24 form (kk),
        // minutes and seconds. The result is read in the device's default time zone, and any text
        // after the seconds is ignored.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss", Locale.getDefault());
        // A time that does not parse fails construction, so no flight is left without its times.
        try {
            this.departureTime = dateFormat.parse(depTime);
            this.arrivalTime = dateFormat.parse(arrTime);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getAgentImageUrl() {
        return agentImageUrl;
    }

    public Date getDepartureTime() {
        return departureTime;
    }

    public Date getArrivalTime() {
        return arrivalTime;
    }

    public String getAgentName() {
        return agentName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(agentImageUrl);
        dest.writeLong(departureTime.getTime());
        dest.writeLong(arrivalTime.getTime());
        dest.writeString(agentName);
        dest.writeInt(durationMinutes);
        dest.writeString(price);
        dest.writeInt(stopCount);
        dest.writeString(destinationCode);
        dest.writeString(originCode);
        dest.writeString(deeplinkUrl);
        dest.writeTypedList(segments);
        dest.writeParcelable(legInfo, 0);
    }

    public int getDurationMinutes() {
        return durationMinutes;
    }

    public String getPrice() {
        return price;
    }

    public int getStopCount() {
        return stopCount;
    }

    public String getDestinationCode() {
        return destinationCode;
    }

    public String getOriginCode() {
        return originCode;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public ArrayList<SegmentInfo> getSegments() {
        return segments;
    }

    public FlightLegInfo getLegInfo() {
        return legInfo;
    }
}

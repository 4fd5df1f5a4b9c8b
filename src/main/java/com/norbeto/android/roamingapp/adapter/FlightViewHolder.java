/*
 * Caches the views of one flight row and wires its book and details buttons, once per inflated
 * row, to listeners that call back through the listener field. Every view except the two buttons
 * is cast in the constructor, so the layout must supply an ImageView and TextViews in those slots.
 */
package com.norbeto.android.roamingapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class FlightViewHolder {
    ImageView image;
    TextView flightName;
    TextView price;
    TextView departureTime;
    TextView arrivalTime;
    TextView duration;
    TextView stops;
    TextView departurePeriod;
    TextView departureLocation;
    TextView arrivalPeriod;
    TextView arrivalLocation;
    TextView returnLabel;
    View bookButton;
    View detailsButton;
    FlightListener listener;

    public FlightViewHolder(View image, View flightName, View price, View departureTime, View arrivalTime, View duration, View stops, View departurePeriod, View departureLocation, View arrivalPeriod, View arrivalLocation, View bookButton, View detailsButton, View returnLabel, FlightListener listener) {
        this.image = (ImageView) image;
        this.flightName = (TextView) flightName;
        this.price = (TextView) price;
        this.departureTime = (TextView) departureTime;
        this.arrivalTime = (TextView) arrivalTime;
        this.duration = (TextView) duration;
        this.stops = (TextView) stops;
        this.departurePeriod = (TextView) departurePeriod;
        this.departureLocation = (TextView) departureLocation;
        this.arrivalPeriod = (TextView) arrivalPeriod;
        this.arrivalLocation = (TextView) arrivalLocation;
        this.returnLabel = (TextView) returnLabel;
        this.bookButton = bookButton;
        // The listener classes look up holder.listener at click time, so assigning it after this
        // line still takes effect before any click.
        this.bookButton.setOnClickListener(new FlightBookClickListener(this));
        this.detailsButton = detailsButton;
        this.detailsButton.setOnClickListener(new FlightDetailsClickListener(this));
        this.listener = listener;
    }
}

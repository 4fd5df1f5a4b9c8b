/*
 * Binds FlightDetails entries into rows of a layout chosen by the caller, with one
 * FlightViewHolder per inflated row kept as the row's tag. Each bind fills in the agent, price,
 * times, duration, airports, trip kind and stop count. It also tags the book and details buttons
 * with the current flight. The holder's click listeners read that tag and forward it to the
 * FlightListener given to the constructor, so a recycled row reports the flight it currently
 * shows.
 */
package com.norbeto.android.roamingapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norbeto.android.roamingapp.model.FlightDetails;
import com.norbeto.android.roamingapp.robi.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class FlightAdapter extends ArrayAdapter {

    /**
     * The same list handed to ArrayAdapter's constructor, read directly by getView. Its entries
     * must be FlightDetails.
     */
    private ArrayList flights;
    private int layoutResId;
    private Context context;
    private ImageLoader imageLoader;
    private FlightListener listener;

    /**
     * The time and the AM/PM marker are formatted separately. With an English locale, 13:05 gives
     * "01:05" from timeFormat and "PM" from periodFormat.
     */
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat periodFormat;

    public FlightAdapter(Context context, int layoutResourceId, ArrayList flights, FlightListener listener) {
        super(context, layoutResourceId, flights);

        this.context = context;
        this.layoutResId = layoutResourceId;
        this.flights = flights;
        this.imageLoader = ImageLoader.getInstance();
        this.listener = listener;

        this.timeFormat = new SimpleDateFormat("hh:mm", Locale.getDefault());
        this.periodFormat = new SimpleDateFormat("a", Locale.getDefault());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FlightViewHolder viewHolder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(this.layoutResId, parent, false);

            // Arguments follow the holder's parameter order. As a result, the view with id
            // textViewFlightType fills the stops slot and textViewReturn fills the returnLabel
            // slot.
            viewHolder = new FlightViewHolder(
                    convertView.findViewById(R.id.imageView),
                    convertView.findViewById(R.id.textViewFlightName),
                    convertView.findViewById(R.id.textViewPrice),
                    convertView.findViewById(R.id.textViewDepartureTime),
                    convertView.findViewById(R.id.textViewArrivalTime),
                    convertView.findViewById(R.id.textViewDuration),
                    convertView.findViewById(R.id.textViewFlightType),
                    convertView.findViewById(R.id.textViewDeparturePeriod),
                    convertView.findViewById(R.id.textViewDepartureLocation),
                    convertView.findViewById(R.id.textViewArrivalPeriod),
                    convertView.findViewById(R.id.textViewArrivalLocation),
                    convertView.findViewById(R.id.buttonBook),
                    convertView.findViewById(R.id.buttonDetails),
                    convertView.findViewById(R.id.textViewReturn),
                    listener);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FlightViewHolder) convertView.getTag();
        }

        FlightDetails flight = (FlightDetails) flights.get(position);

        // Clears the previous image first so a recycled row doesn't show another agent's logo
        // while the new one loads.
        viewHolder.image.setImageResource(0);
        imageLoader.displayImage(flight.getAgentImageUrl(), viewHolder.image);
        viewHolder.flightName.setText(flight.getAgentName());
        viewHolder.price.setText(flight.getPrice());
        viewHolder.departureTime.setText(timeFormat.format(flight.getDepartureTime()));
        viewHolder.arrivalTime.setText(timeFormat.format(flight.getArrivalTime()));
        // Whole hours only, by integer division: 150 minutes gives "2 hours".
        viewHolder.duration.setText((flight.getDurationMinutes() / 60) + " hours");
        viewHolder.departurePeriod.setText(periodFormat.format(flight.getDepartureTime()));
        viewHolder.departureLocation.setText(flight.getOriginCode());
        viewHolder.arrivalPeriod.setText(periodFormat.format(flight.getArrivalTime()));
        viewHolder.arrivalLocation.setText(flight.getDestinationCode());

        // The click listeners set up in FlightViewHolder read these tags, so the tags must be
        // refreshed on every bind.
        viewHolder.bookButton.setTag(flight);
        viewHolder.detailsButton.setTag(flight);

        // Any leg info marks a return trip; null means one way.
        if(flight.getLegInfo() != null) {
            viewHolder.returnLabel.setText("Return");
        } else {
            viewHolder.returnLabel.setText("One way");
        }

        // For example, 2 stops shows "2 Stops", while zero or fewer shows "Direct".
        if(flight.getStopCount() > 0) {
            viewHolder.stops.setText(flight.getStopCount() + " Stops");
        } else {
            viewHolder.stops.setText("Direct");
        }

        return convertView;
    }
}

/*
 * Fills a flight-details screen from a FlightDetails object and three passenger-count strings
 * taken from the launching intent. onCreate writes the summary texts for the outbound leg, then
 * passes its segment list to addSegmentViews. That method inflates one table row per stop, flight
 * and layover through createStopRow, and formatDuration turns minute counts into the labels used
 * both in those rows and in the summary. When the details carry a FlightLegInfo, the same row
 * building fills a second container for the inbound leg, and only then is that container made
 * visible.
 */
package com.norbeto.android.roamingapp.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.norbeto.android.roamingapp.model.FlightDetails;
import com.norbeto.android.roamingapp.model.FlightLegInfo;
import com.norbeto.android.roamingapp.model.SegmentInfo;
import com.norbeto.android.roamingapp.robi.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class SkyScannerFlightDetailsActivity extends AppCompatActivity {
    /**
     * Table that receives the outbound rows built by addSegmentViews.
     */
    private TableLayout flightStopsLayout;
    private RelativeLayout journeyDetailsLayout;
    /**
     * Read from the intent in onCreate; every summary text and the outbound segment rows come from
     * it.
     */
    FlightDetails flightDetails;
    /**
     * Passenger counts stay as the raw intent strings and are only shown behind an "x" prefix, so
     * no number parsing happens here.
     */
    private String adultCount;
    private String childCount;
    private String infantCount;

    /**
     * Inflates one row without attaching it (attachToRoot is false), so the caller decides where
     * it goes; the parent is passed only so the row gets layout params for that container. An
     * image id of 0 clears the icon, which is how a layover row appears with no icon.
     */
    private View createStopRow(LayoutInflater layoutInflater, int stopImgID, String stopTime, String stopInfo, ViewGroup parent) {
        final View row = layoutInflater.inflate(R.layout.item_table_row_flight_stops, parent, false);

        ImageView imgView = (ImageView) row.findViewById(R.id.imageView);
        imgView.setImageResource(stopImgID);

        final TextView timeTextView = (TextView) row.findViewById(R.id.textViewTime);
        timeTextView.setText(stopTime);

        final TextView detailsTextView = (TextView) row.findViewById(R.id.textViewDetails);
        detailsTextView.setText(stopInfo);

        return row;
    }

    /**
     * Under an hour the result is minutes only, otherwise whole hours plus the remainder: 45 gives
     * "45m", 135 gives 2 hours with 15 left so "2h 15m", and exactly 60 gives "1h 0m".
     */
    private String formatDuration(int minutes) {
        String text;
        if (minutes < 60) {
            text = minutes + "m";
        } else {
            text = (minutes / 60) + "h " + (minutes % 60) + "m";
        }

        return text;
    }

    /**
     * Appends rows in travel order. The first segment gets three rows: departure stop, flight with
     * its duration and carrier plus number, and arrival stop. Each later segment gets a wait row
     * and then the same three rows, so n segments give 4n−1 rows (two segments give 7). The list
     * must hold at least one segment, because element 0 is read unconditionally.
     */
    private void addSegmentViews(ArrayList<SegmentInfo> segments, ViewGroup parent) {
        LayoutInflater layoutInflater = getLayoutInflater();
        // Times are shown in 24-hour form in the default locale, for example 07:05 or 19:40.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");

        SegmentInfo firstSegment = segments.get(0);

        parent.addView(createStopRow(layoutInflater, R.drawable.ic_stop, simpleDateFormat.format(firstSegment.getStartTime()), firstSegment.getOriginStation(), parent));
        parent.addView(createStopRow(layoutInflater, R.drawable.ic_airline, formatDuration(firstSegment.getDurationMinutes()),
                firstSegment.getCarrier() + " " + firstSegment.getFlightNumber(), parent));
        parent.addView(createStopRow(layoutInflater, R.drawable.ic_stop, simpleDateFormat.format(firstSegment.getEndTime()), firstSegment.getDestinationStation(), parent));

        SegmentInfo currentSegment = null;
        // Tracked so that each later segment can measure its wait from the previous arrival.
        SegmentInfo previousSegment = firstSegment;

        for (int i = 1; i < segments.size(); i++) {
            // The wait is the gap in milliseconds turned into whole minutes, with partial minutes
            // truncated. A departure at 10:30 after an arrival at 09:15 is 4,500,000 ms; /1000 /60
            // gives 75, shown as "1h 15m".
            currentSegment = segments.get(i);

            // row without icon showing the wait between the previous segment's arrival and this departure
            parent.addView(createStopRow(layoutInflater, 0, formatDuration((int) (((currentSegment.getStartTime().getTime() - previousSegment.getEndTime().getTime()) / 1000) / 60)),
                    currentSegment.getCarrier() + " " + currentSegment.getFlightNumber(), parent));
            parent.addView(createStopRow(layoutInflater, R.drawable.ic_stop, simpleDateFormat.format(currentSegment.getStartTime()), currentSegment.getOriginStation(), parent));
            parent.addView(createStopRow(layoutInflater, R.drawable.ic_airline, formatDuration(currentSegment.getDurationMinutes()),
                    currentSegment.getCarrier() + " " + currentSegment.getFlightNumber(), parent));
            parent.addView(createStopRow(layoutInflater, R.drawable.ic_stop, simpleDateFormat.format(currentSegment.getEndTime()), currentSegment.getDestinationStation(), parent));

            // Must advance after the rows are added; otherwise every wait would be measured from
            // the first segment's arrival.
            previousSegment = currentSegment;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sky_scanner_flight_details);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Up navigation is only enabled when the layout contains a toolbar to act as the action
        // bar.
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            final ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // These keys must match the ones the launching screen put into the intent.
        flightDetails = getIntent().getParcelableExtra("extraFlightDetails");
        adultCount = getIntent().getStringExtra("extraAdultCount");
        childCount = getIntent().getStringExtra("extraChildCount");
        infantCount = getIntent().getStringExtra("extraInfantCount");

        // Used for every date label on this screen: a departure on Monday 5 March gives "Mon 05
        // Mar".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE dd MMM", Locale.getDefault());

        TextView textView = (TextView) findViewById(R.id.textViewAirports);
        textView.setText(flightDetails.getOriginCode() + " - " + flightDetails.getDestinationCode());

        textView = (TextView) findViewById(R.id.textViewPrice);
        textView.setText(flightDetails.getPrice());

        textView = (TextView) findViewById(R.id.textViewDates);
        // The header spans the departure and arrival dates of the whole trip as FlightDetails
        // reports them.
        textView.setText(simpleDateFormat.format(flightDetails.getDepartureTime()) + " - " + simpleDateFormat.format(flightDetails.getArrivalTime()));

        textView = (TextView) findViewById(R.id.textViewCarrier);
        textView.setText(flightDetails.getAgentName());

        textView = (TextView) findViewById(R.id.textViewAdultCount);
        textView.setText("x" + adultCount);

        textView = (TextView) findViewById(R.id.textViewChildCount);
        textView.setText("x" + childCount);

        textView = (TextView) findViewById(R.id.textViewInfantCount);
        textView.setText("x" + infantCount);

        textView = (TextView) findViewById(R.id.textViewLegInfo);
        textView.setText("Outbound: " + simpleDateFormat.format(flightDetails.getDepartureTime()) + ", "
                + flightDetails.getOriginCode() + " - " + flightDetails.getDestinationCode());

        textView = (TextView) findViewById(R.id.textViewDuration);
        // A stop count above zero is appended as "<n> Stops", so 190 minutes with one stop reads
        // "3h 10m, 1 Stops"; zero stops reads "Direct".
        if (flightDetails.getStopCount() > 0) {
            textView.setText(formatDuration(flightDetails.getDurationMinutes()) + ", " + flightDetails.getStopCount() + " Stops");
        } else {
            textView.setText(formatDuration(flightDetails.getDurationMinutes()) + ", Direct");
        }

        final View btnLink = findViewById(R.id.buttonGoToSite);
        // The listener receives this activity so it can act on it when the button is tapped.
        btnLink.setOnClickListener(new FlightDetailsLinkClickListener(this));

        journeyDetailsLayout = (RelativeLayout) findViewById(R.id.layoutJourneyDetails);

        flightStopsLayout = (TableLayout) findViewById(R.id.layoutFlightStops);

        addSegmentViews(flightDetails.getSegments(), flightStopsLayout);

        FlightLegInfo legInfo = flightDetails.getLegInfo();

        // Only details with leg info get an inbound block. It is made visible here and filled with
        // the same text and row formatting as the outbound block.
        if (legInfo != null) {
            findViewById(R.id.layoutInboundJourneyDetails).setVisibility(View.VISIBLE);

            textView = (TextView) findViewById(R.id.textViewInboundLegInfo);
            textView.setText("Inbound: " + simpleDateFormat.format(legInfo.getStartTime()) + ", " + legInfo.getOrigin() + " - " + legInfo.getDestination());

            textView = (TextView) findViewById(R.id.textViewInboundDuration);
            if (legInfo.getStopCount() > 0) {
                textView.setText(formatDuration(legInfo.getDurationMinutes()) + ", " + legInfo.getStopCount() + " Stops");
            } else {
                textView.setText(formatDuration(legInfo.getDurationMinutes()) + ", Direct");
            }

            addSegmentViews(legInfo.getSegments(), (ViewGroup) findViewById(R.id.layoutInboundFlightStops));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as handled so the home case returns true; other items return whatever the
        // superclass reports.
        boolean handled = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow finishes this activity rather than navigating to a declared parent,
                // so it returns to whichever screen started it.
                finish();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }
}

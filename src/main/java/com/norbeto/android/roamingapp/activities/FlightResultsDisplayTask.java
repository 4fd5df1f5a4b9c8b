/*
 * Applies parsed flight rows to the activity's list on the UI thread. When the list is empty, it
 * asks for pricing again. The retry count lives on the activity in pollAttempts, so successive
 * display tasks share it and do not each restart it.
 */
package com.norbeto.android.roamingapp.activities;

import android.view.View;
import android.widget.Toast;

import com.norbeto.android.roamingapp.adapter.FlightAdapter;
import com.norbeto.android.roamingapp.robi.R;

import java.util.ArrayList;

class FlightResultsDisplayTask implements Runnable {
    final FlightResultsParser parser;
    final ArrayList flights;

    FlightResultsDisplayTask(FlightResultsParser parser, ArrayList flights) {
        this.parser = parser;
        this.flights = flights;
    }

    @Override
    public void run() {
        // A non-empty list builds a fresh adapter each time, replacing any earlier one, then swaps
        // the spinner for the list.
        if (this.flights.size() > 0) {
            this.parser.activity.resultsAdapter = new FlightAdapter(this.parser.activity, R.layout.item_flight_search_list, this.flights, this.parser.activity);
            this.parser.activity.resultsList.setAdapter(this.parser.activity.resultsAdapter);
            this.parser.activity.progress.stop();
            this.parser.activity.progress.setVisibility(View.GONE);
            this.parser.activity.resultsList.setVisibility(View.VISIBLE);
        } else if (this.parser.activity.pollAttempts < 2) {
            this.parser.activity.pollAttempts = this.parser.activity.pollAttempts + 1;
            this.parser.activity.requestFlightPricing();
        } else {
            Toast.makeText(this.parser.activity, this.parser.activity.getString(R.string.no_flights_found), Toast.LENGTH_LONG).show();
            this.parser.activity.progress.stop();
            this.parser.activity.progress.setVisibility(View.GONE);
            this.parser.activity.resultsList.setVisibility(View.GONE);
        }
    }
}

package com.norbeto.android.roamingapp.activities;

import android.widget.Toast;

import com.norbeto.android.roamingapp.adapter.FlightAdapter;
import com.norbeto.android.roamingapp.robi.R;

import java.util.ArrayList;

/**
 * UI-thread step after flight parsing. It shows results, retries the flight request, or reports
 * that no flights were found.
 */
class FlightResultsDisplayTask implements Runnable {
    final FlightResultsParser task;
    final ArrayList flights;

    FlightResultsDisplayTask(FlightResultsParser parser, ArrayList arrayList) {
        this.task = parser;
        this.flights = arrayList;
    }

    @Override
    public void run() {
        // The list is never null, because the parser always creates it before parsing.
        if (this.flights.size() > 0) {
            this.task.activity.resultsAdapter = new FlightAdapter(this.task.activity, R.layout.item_flight_search_list, this.flights, this.task.activity);
            this.task.activity.resultsList.setAdapter(this.task.activity.resultsAdapter);
            this.task.activity.progress.stop();
            this.task.activity.progress.setVisibility(8);
            this.task.activity.resultsList.setVisibility(0);
            return;
        } else if (this.task.activity.pollAttempts < 2) {
            this.task.activity.pollAttempts = this.task.activity.pollAttempts + 1;
            this.task.activity.requestFlightPricing();
            return;
        } else {
            Toast.makeText(this.task.activity, this.task.activity.getString(R.string.no_flights_found), 1).show();
            this.task.activity.progress.stop();
            this.task.activity.progress.setVisibility(8);
            this.task.activity.resultsList.setVisibility(8);
            return;
        }
    }
}

/*
 * Runs on the UI thread after the flight parser fails. It shows a generic try-again toast, stops
 * the progress indicator, and hides both the indicator and the results list so that no stale rows
 * stay on screen.
 */
package com.norbeto.android.roamingapp.activities;

import android.view.View;
import android.widget.Toast;

import com.norbeto.android.roamingapp.robi.R;

class FlightErrorTask implements Runnable {
    final FlightResultsParser parser;

    FlightErrorTask(FlightResultsParser parser) {
        this.parser = parser;
    }

    @Override
    public void run() {
        Toast.makeText(this.parser.activity, this.parser.activity.getString(R.string.error_generic_message_please_try_again), Toast.LENGTH_LONG).show();
        this.parser.activity.progress.stop();
        this.parser.activity.progress.setVisibility(View.GONE);
        this.parser.activity.resultsList.setVisibility(View.GONE);
    }
}

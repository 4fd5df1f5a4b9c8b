package com.norbeto.android.roamingapp.activities;

import android.widget.Toast;

import com.norbeto.android.roamingapp.robi.R;

/**
 * UI-thread error path for the flight parser. It shows a generic retry message and hides the
 * progress view and the list.
 */
class FlightErrorTask implements Runnable {
    final FlightResultsParser task;

    FlightErrorTask(FlightResultsParser parser) {
        this.task = parser;
    }

    @Override
    public void run() {
        Toast.makeText(this.task.activity, this.task.activity.getString(R.string.error_generic_message_please_try_again), 1).show();
        this.task.activity.progress.stop();
        this.task.activity.progress.setVisibility(8);
        this.task.activity.resultsList.setVisibility(8);
    }
}

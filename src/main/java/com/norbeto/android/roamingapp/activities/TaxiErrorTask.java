package com.norbeto.android.roamingapp.activities;

import android.widget.Toast;

import com.norbeto.android.roamingapp.robi.R;

/**
 * UI-thread error path for the taxi parser. It shows a generic retry message and hides both the
 * progress view and the result list.
 */
class TaxiErrorTask implements Runnable {
    final TaxiResultsParser task;

    TaxiErrorTask(TaxiResultsParser parser) {
        this.task = parser;
    }

    @Override
    public void run() {
        Toast.makeText(this.task.activity, this.task.activity.getString(R.string.error_generic_message_please_try_again), 1).show();
        this.task.activity.progressView.stop();
        this.task.activity.progressView.setVisibility(8);
        this.task.activity.resultsList.setVisibility(8);
    }
}

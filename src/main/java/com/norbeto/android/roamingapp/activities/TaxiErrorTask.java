/*
 * Runs on the UI thread after the car parser fails. It shows a generic try-again toast, stops the
 * progress view, and hides both the progress view and the results list.
 */
package com.norbeto.android.roamingapp.activities;

import android.view.View;
import android.widget.Toast;

import com.norbeto.android.roamingapp.robi.R;

class TaxiErrorTask implements Runnable {
    final TaxiResultsParser parser;

    TaxiErrorTask(TaxiResultsParser parser) {
        this.parser = parser;
    }

    @Override
    public void run() {
        Toast.makeText(this.parser.activity, this.parser.activity.getString(R.string.error_generic_message_please_try_again), Toast.LENGTH_LONG).show();
        this.parser.activity.progressView.stop();
        this.parser.activity.progressView.setVisibility(View.GONE);
        this.parser.activity.resultsList.setVisibility(View.GONE);
    }
}

package com.norbeto.android.roamingapp.activities;

import android.widget.Toast;

import com.norbeto.android.roamingapp.adapter.TaxiResultsAdapter;
import com.norbeto.android.roamingapp.robi.R;

import java.util.List;

/**
 * Runs on the UI thread. It shows the parsed taxis, or retries the live-price request when none
 * were found.
 */
class TaxiResultsDisplayTask implements Runnable {
    final TaxiResultsParser task;
    final List taxis;

    TaxiResultsDisplayTask(TaxiResultsParser parser, List list) {
        this.task = parser;
        this.taxis = list;
    }

    @Override
    public void run() {
        // With retryCount at 0 or 1 the search is requested again. That allows at most three
        // attempts before the no-taxis toast. The counter lives on the activity and is not reset
        // here.
        if (this.taxis == null || this.taxis.size() <= 0) {
            // Retry the search a couple of times before reporting no results
            if (this.task.activity.retryCount < 2) {
                this.task.activity.retryCount = this.task.activity.retryCount + 1;
                this.task.activity.requestLivePrices();
                return;
            }
            Toast.makeText(this.task.activity, this.task.activity.getString(R.string.no_taxis_found), 1).show();
            this.task.activity.progressView.stop();
            this.task.activity.progressView.setVisibility(8);
            this.task.activity.resultsList.setVisibility(8);
            return;
        }
        // The activity itself handles row clicks.
        this.task.activity.resultsList.setAdapter(new TaxiResultsAdapter(this.task.activity, this.taxis));
        this.task.activity.resultsList.setOnItemClickListener(this.task.activity);
        this.task.activity.progressView.setVisibility(8);
        this.task.activity.progressView.stop();
    }
}

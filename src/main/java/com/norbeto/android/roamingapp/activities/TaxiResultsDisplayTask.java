/*
 * Shows parsed car results on the UI thread. For a null or empty list, it re-requests live prices
 * up to twice before showing a no-taxis toast. The retry counter lives on the activity in
 * retryCount, so successive display tasks share it.
 */
package com.norbeto.android.roamingapp.activities;

import android.view.View;
import android.widget.Toast;

import com.norbeto.android.roamingapp.adapter.TaxiResultsAdapter;
import com.norbeto.android.roamingapp.robi.R;

import java.util.List;

class TaxiResultsDisplayTask implements Runnable {
    final TaxiResultsParser parser;
    final List taxis;

    TaxiResultsDisplayTask(TaxiResultsParser parser, List taxis) {
        this.parser = parser;
        this.taxis = taxis;
    }

    @Override
    public void run() {
        if (this.taxis == null || this.taxis.size() <= 0) {
            // Retry the search a couple of times before reporting no results
            if (this.parser.activity.retryCount < 2) {
                this.parser.activity.retryCount = this.parser.activity.retryCount + 1;
                this.parser.activity.requestLivePrices();
                return;
            }
            Toast.makeText(this.parser.activity, this.parser.activity.getString(R.string.no_taxis_found), Toast.LENGTH_LONG).show();
            this.parser.activity.progressView.stop();
            this.parser.activity.progressView.setVisibility(View.GONE);
            this.parser.activity.resultsList.setVisibility(View.GONE);
            return;
        }
        // The activity itself serves as the click listener for result rows.
        this.parser.activity.resultsList.setAdapter(new TaxiResultsAdapter(this.parser.activity, this.taxis));
        this.parser.activity.resultsList.setOnItemClickListener(this.parser.activity);
        this.parser.activity.progressView.setVisibility(View.GONE);
        this.parser.activity.progressView.stop();
    }
}

/*
 * Runnable that shows the hotels parsed from one search in the activity's result list, or repeats
 * the search when none came back. The activity's resultCount counts the repeats and caps them
 * before a no-hotels toast is shown.
 */
package com.norbeto.android.roamingapp.activities;

import android.view.View;
import android.widget.Toast;

import com.norbeto.android.roamingapp.adapter.HotelAdapter;
import com.norbeto.android.roamingapp.robi.R;

import java.util.List;

class HotelListUpdater implements Runnable {

    final HotelsResultsParser parser;
    final List hotels;

    HotelListUpdater(HotelsResultsParser parser, List hotelEntries) {
        this.parser = parser;
        this.hotels = hotelEntries;
    }

    @Override
    public void run() {
        // A non-empty list gets a fresh adapter, and the activity itself handles item clicks.
        if (this.hotels.size() > 0) {
            HotelAdapter hotelAdapter = new HotelAdapter(this.parser.activity, this.hotels);
            this.parser.activity.resultList.setAdapter(hotelAdapter);
            this.parser.activity.resultList.setOnItemClickListener(this.parser.activity);

            this.parser.activity.progress.stop();
            this.parser.activity.progress.setVisibility(View.GONE);

            this.parser.activity.resultList.setVisibility(View.VISIBLE);
        } else if (this.parser.activity.resultCount < 2) {
            // nothing found yet, search again
            this.parser.activity.resultCount++;
            this.parser.activity.startSearch();
        } else {
            // Reached with an empty list once resultCount is 2 or more. If the count starts at 0,
            // two empty results search again (0 to 1, then 1 to 2), and the third empty result
            // shows this toast.
            Toast.makeText(this.parser.activity, this.parser.activity.getString(R.string.no_hotels_found), Toast.LENGTH_LONG).show();
            this.parser.activity.progress.stop();
            this.parser.activity.progress.setVisibility(View.GONE);
            this.parser.activity.resultList.setVisibility(View.GONE);
        }

    }
}

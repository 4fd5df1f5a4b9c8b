package com.norbeto.android.roamingapp.activities;

import android.widget.Toast;

import com.norbeto.android.roamingapp.adapter.HotelAdapter;
import com.norbeto.android.roamingapp.robi.R;

import java.util.List;

class HotelListUpdater implements Runnable {

    final HotelsResultsParser fragment;
    final List hotels;

    HotelListUpdater(HotelsResultsParser hotelsResultsParser, List hotelEntries) {
        this.fragment = hotelsResultsParser;
        this.hotels = hotelEntries;
    }

    @Override
    public void run() {
        if (this.hotels.size() > 0) {
            HotelAdapter hotelAdapter = new HotelAdapter(this.fragment.activity, this.hotels);
            this.fragment.activity.resultList.setAdapter(hotelAdapter);
            this.fragment.activity.resultList.setOnItemClickListener(this.fragment.activity);

            this.fragment.activity.progress.stop();
            this.fragment.activity.progress.setVisibility(8);

            this.fragment.activity.resultList.setVisibility(0);
        } else if (this.fragment.activity.resultCount < 2) {
            // nothing found yet, search again
            this.fragment.activity.resultCount++;
            this.fragment.activity.startSearch();
        } else {
            Toast.makeText(this.fragment.activity, this.fragment.activity.getString(R.string.no_hotels_found), Toast.LENGTH_LONG).show();
            this.fragment.activity.progress.stop();
            this.fragment.activity.progress.setVisibility(8);
            this.fragment.activity.resultList.setVisibility(8);
        }

    }
}

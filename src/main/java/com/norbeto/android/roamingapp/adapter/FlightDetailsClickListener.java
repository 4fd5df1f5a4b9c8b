/*
 * Forwards a details-button click to the holder's FlightListener with the FlightDetails tagged on
 * the clicked view by FlightAdapter.
 */
package com.norbeto.android.roamingapp.adapter;

import android.view.View;

import com.norbeto.android.roamingapp.model.FlightDetails;

class FlightDetailsClickListener implements View.OnClickListener {

    final FlightViewHolder holder;

    FlightDetailsClickListener(FlightViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.listener.onDetails((FlightDetails) v.getTag());
    }
}

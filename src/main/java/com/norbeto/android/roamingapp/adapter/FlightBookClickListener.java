/*
 * Forwards a book-button click to the holder's FlightListener, passing the FlightDetails that
 * FlightAdapter stored as the clicked view's tag.
 */
package com.norbeto.android.roamingapp.adapter;

import android.view.View;

import com.norbeto.android.roamingapp.model.FlightDetails;

class FlightBookClickListener implements View.OnClickListener {

    final FlightViewHolder holder;

    FlightBookClickListener(FlightViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.listener.onBook((FlightDetails) v.getTag());
    }
}

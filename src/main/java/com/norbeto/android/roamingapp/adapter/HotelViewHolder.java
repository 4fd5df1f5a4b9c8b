/*
 * Caches the views of one hotel row, filled in HotelAdapter.getView.
 */
package com.norbeto.android.roamingapp.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

class HotelViewHolder {
    ImageView image;
    TextView name;
    TextView address;
    RatingBar rating;
    TextView cost;
    TextView bookLabel;
}

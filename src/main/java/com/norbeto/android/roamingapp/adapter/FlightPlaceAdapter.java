/*
 * Two-line suggestion rows for flight places. ArrayAdapter fills the first line with each place's
 * toString, and getView fills the second line with its country name.
 */
package com.norbeto.android.roamingapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norbeto.android.roamingapp.model.FlightPlace;

import java.util.List;

/**
 * Suggestion list of flight places: the place name, with its country below it.
 */
public class FlightPlaceAdapter extends ArrayAdapter<FlightPlace> {

    public FlightPlaceAdapter(Context context, List<FlightPlace> places) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, places);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base view already recycles convertView and sets text1. Only text2 is set here, and
        // on every call, so a recycled row never keeps an old country.
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getCountryName());
        return view;
    }
}

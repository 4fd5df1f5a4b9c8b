/*
 * Stores the place the user picks from the flight-to dropdown in the fragment and hides the soft
 * keyboard.
 */
package com.norbeto.android.roamingapp.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.norbeto.android.roamingapp.model.FlightPlace;

class FlightToItemClickListener implements AdapterView.OnItemClickListener {

    final SearchFragment fragment;

    FlightToItemClickListener(SearchFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {

        // Once set, LocationTextWatcher keeps this selection only while the field's text equals
        // its place name.
        fragment.flightToPlace = (FlightPlace) adapterView.getAdapter().getItem(position);
        fragment.hideKeyboard();
    }
}

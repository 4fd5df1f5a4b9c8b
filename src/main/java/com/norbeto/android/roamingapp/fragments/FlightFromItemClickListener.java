/*
 * Stores the place the user picks from the flight-from dropdown in the fragment and hides the soft
 * keyboard.
 */
package com.norbeto.android.roamingapp.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.norbeto.android.roamingapp.model.FlightPlace;

class FlightFromItemClickListener implements AdapterView.OnItemClickListener {

    final SearchFragment fragment;

    FlightFromItemClickListener(SearchFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {

        // The adapter here is the FlightPlaceAdapter set by onFlightSuggestionsLoaded, hence the
        // cast.
        fragment.flightFromPlace = (FlightPlace) adapterView.getAdapter().getItem(position);
        fragment.hideKeyboard();
    }
}

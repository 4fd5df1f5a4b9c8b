/*
 * Watches one location input and turns typing into suggestion requests. On each change it first
 * checks whether the text still matches the item already chosen for that field; if so it stops,
 * otherwise it clears the choice so the search stays blocked until a new item is picked. Texts of
 * two or more characters then go to the flight or the location suggestion request, depending on
 * the field.
 */
package com.norbeto.android.roamingapp.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;

class LocationTextWatcher implements TextWatcher {

    final SearchFragment fragment;
    private AutoCompleteTextView inputView;

    public LocationTextWatcher(SearchFragment fragment, AutoCompleteTextView editTextHotelName) {

        this.fragment = fragment;
        inputView = editTextHotelName;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        String searchText = s.toString();

        // Fields are matched by identity against the fragment's inputs; an input matching none of
        // them skips this step and still goes on to the location request.
        if (inputView == fragment.hotelNameInput) {

            // Equal text means the field still shows the picked item, so nothing is cleared or
            // requested.
            if (fragment.hotelLocation == null || !searchText.equals(fragment.hotelLocation.getTitle()))
                fragment.hotelLocation = null;
            else
                return;
        } else if (inputView == fragment.taxiPickupInput) {

            if (fragment.taxiPickupLocation == null || !searchText.equals(fragment.taxiPickupLocation.getTitle()))
                fragment.taxiPickupLocation = null;
            else
                return;
        } else if (inputView == fragment.taxiDropoffInput) {

            if (fragment.taxiDropoffLocation == null || !searchText.equals(fragment.taxiDropoffLocation.getTitle()))
                fragment.taxiDropoffLocation = null;
            else
                return;
        } else if (inputView == fragment.flightFromInput) {

            if (fragment.flightFromPlace == null || !searchText.equals(fragment.flightFromPlace.getPlaceName()))
                fragment.flightFromPlace = null;
            else
                return;
        } else if (inputView == fragment.flightToInput) {

            if (fragment.flightToPlace == null || !searchText.equals(fragment.flightToPlace.getPlaceName()))
                fragment.flightToPlace = null;
            else
                return;
        }

        try {

            // Single characters send nothing, so "a" makes no request while "ab" does.
            if (searchText.length() > 1)
            {
                if (inputView == fragment.flightFromInput || inputView == fragment.flightToInput) {
                    fragment.requestFlightSuggestions(searchText, inputView);
                }
                else
                    fragment.requestHotelSuggestions(searchText, inputView);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) { }
}

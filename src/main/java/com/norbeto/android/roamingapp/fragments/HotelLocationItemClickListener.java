/*
 * Stores the location picked from the hotel-name dropdown in the fragment's hotelLocation and
 * hides the soft keyboard; the hotel search refuses to run while that field is null.
 */
package com.norbeto.android.roamingapp.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.norbeto.android.roamingapp.model.MenuItem2;

class HotelLocationItemClickListener implements AdapterView.OnItemClickListener {

    final SearchFragment fragment;

    HotelLocationItemClickListener(SearchFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {

        fragment.hotelLocation = (MenuItem2) adapterView.getAdapter().getItem(position);
        fragment.hideKeyboard();
    }
}

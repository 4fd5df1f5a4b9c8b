/*
 * Stores the location picked from the taxi pickup dropdown in the fragment and hides the keyboard;
 * the taxi search refuses to run until this is set.
 */
package com.norbeto.android.roamingapp.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.norbeto.android.roamingapp.model.MenuItem2;

class TaxiPickupItemClickListener implements AdapterView.OnItemClickListener {

    final SearchFragment fragment;

    TaxiPickupItemClickListener(SearchFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {

        fragment.taxiPickupLocation = (MenuItem2) adapterView.getAdapter().getItem(position);
        fragment.hideKeyboard();
    }
}

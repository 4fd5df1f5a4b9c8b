/*
 * Handles a pick from the country search's suggestion list. It records the chosen Country on
 * RoamingRatesFragment. When an operator id is also known, it hides the keyboard, swaps the rates
 * panel for the progress spinner and asks the fragment to load rates.
 */
package com.norbeto.android.roamingapp.fragments;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

class CountryClickListener implements AdapterView.OnItemClickListener {

    final RoamingRatesFragment fragment;

    CountryClickListener(RoamingRatesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Stored even when no load follows, so a later phone-number callback can use it.
        fragment.selectedCountry = fragment.countryAdapter.getCountry(position);
        if (fragment.operatorId != null && fragment.selectedCountry != null) {
            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(fragment.countrySearch.getWindowToken(), 0);

            fragment.ratesLayout.setVisibility(View.GONE);
            fragment.progress.setVisibility(View.VISIBLE);
            fragment.progress.start();
            fragment.loadRates();
        }
    }
}

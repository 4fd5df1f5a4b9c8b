/*
 * Routes the response of a flight autosuggest request back to SearchFragment, together with the
 * input field that issued the query, so the suggestions land in that field.
 */
package com.norbeto.android.roamingapp.fragments;

import android.widget.AutoCompleteTextView;

import com.norbeto.android.http.ResponseCallback;
import com.norbeto.android.http.RestResponse;

class FlightSuggestCallback extends ResponseCallback {

    final SearchFragment fragment;
    final AutoCompleteTextView inputView;

    FlightSuggestCallback(final SearchFragment fragment, final AutoCompleteTextView inputView) {

        this.fragment = fragment;
        this.inputView = inputView;
    }

    @Override
    public void onResponse(RestResponse result) {

        fragment.onFlightSuggestionsLoaded(result, inputView);
    }


}

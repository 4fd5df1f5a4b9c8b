/*
 * Routes the response of a location autosuggest request back to SearchFragment with the requesting
 * input field; it serves the hotel field and both taxi fields alike.
 */
package com.norbeto.android.roamingapp.fragments;

import android.widget.AutoCompleteTextView;

import com.norbeto.android.http.ResponseCallback;
import com.norbeto.android.http.RestResponse;

class HotelSuggestCallback extends ResponseCallback {

    final SearchFragment fragment;
    final AutoCompleteTextView inputView;

    HotelSuggestCallback(SearchFragment fragment, AutoCompleteTextView inputView) {

        this.fragment = fragment;
        this.inputView = inputView;
    }

    @Override
    public void onResponse(RestResponse result) {

        fragment.onHotelSuggestionsLoaded(result, inputView);
    }


}

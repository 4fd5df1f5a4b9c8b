package com.norbeto.android.roamingapp.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Any edit of the drop-off text drops the chosen drop-off, so the search needs a place picked
 * again. Picking a suggestion replaces the text first, and its place lookup sets the LatLng
 * afterwards.
 */
class PromotionsDropoffTextWatcher implements TextWatcher {

    final UberPromotionsFragment fragment;

    PromotionsDropoffTextWatcher(UberPromotionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.dropoffLatLng = null;
    }

    @Override
    public void afterTextChanged(Editable s) { }
}

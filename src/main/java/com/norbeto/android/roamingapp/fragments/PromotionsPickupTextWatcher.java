package com.norbeto.android.roamingapp.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Any edit of the pickup text drops the chosen pickup, so the search needs a place picked again.
 * Picking a suggestion replaces the text first, and its place lookup sets the LatLng afterwards.
 */
class PromotionsPickupTextWatcher implements TextWatcher {

    final UberPromotionsFragment fragment;

    PromotionsPickupTextWatcher(UberPromotionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.pickupLatLng = null;
    }

    @Override
    public void afterTextChanged(Editable s) { }
}

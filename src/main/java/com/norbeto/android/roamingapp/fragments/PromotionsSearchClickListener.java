package com.norbeto.android.roamingapp.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.norbeto.android.roamingapp.activities.UberPromotionsResultActivity;
import com.norbeto.android.roamingapp.robi.R;

/**
 * Starts UberPromotionsResultActivity with the two LatLngs only; no names are sent. Pickup is
 * checked first, so with neither place chosen only the pickup message shows. The receiving
 * activity has to read these same keys.
 */
class PromotionsSearchClickListener implements View.OnClickListener {

    final UberPromotionsFragment fragment;

    PromotionsSearchClickListener(UberPromotionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // check if places have been selected
        if (fragment.pickupLatLng == null) {
            Toast.makeText(fragment.getActivity(), R.string.error_empty_pickup_place, Toast.LENGTH_SHORT).show();
            return;
        } else if ( fragment.dropoffLatLng == null) {
            Toast.makeText(fragment.getActivity(), R.string.error_empty_dropoff_place, Toast.LENGTH_SHORT).show();
            return;
        }

        // create the intent to start the results activity
        Intent resultActivity = new Intent(fragment.getActivity(), UberPromotionsResultActivity.class);
        // attach the place lat lngs
        resultActivity.putExtra("extraPickUpPlace", fragment.pickupLatLng);
        // attach the place lat lngs
        resultActivity.putExtra("extraDropOffPlace", fragment.dropoffLatLng);

        // start the results activity
        fragment.startActivity(resultActivity);
    }
}

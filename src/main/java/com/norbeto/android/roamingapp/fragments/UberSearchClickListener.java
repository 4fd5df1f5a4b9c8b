package com.norbeto.android.roamingapp.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.norbeto.android.roamingapp.activities.UberResultsActivity;
import com.norbeto.android.roamingapp.robi.R;

/**
 * Starts UberResultsActivity with both chosen places and their names. While either LatLng is still
 * null it shows a toast and starts nothing.
 */
class UberSearchClickListener implements View.OnClickListener {

    final UberFragment fragment;

    UberSearchClickListener(UberFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Pickup is checked first, so with neither place chosen only the pickup message shows. LatLng
     * is Parcelable, so it travels as an extra; the receiving activity has to read these same four
     * keys.
     */
    @Override
    public void onClick(View view) {
        // check if places have been selected
        if (fragment.pickupLatLng == null) {
            Toast.makeText(fragment.getActivity(), R.string.error_empty_pickup_place, Toast.LENGTH_SHORT).show();
            return;
        } else if (fragment.dropoffLatLng == null) {
            Toast.makeText(fragment.getActivity(), R.string.error_empty_dropoff_place, Toast.LENGTH_SHORT).show();
            return;
        }

        // create the intent to start the results activity
        Intent resultActivity = new Intent(fragment.getActivity(), UberResultsActivity.class);
        // attach the place lat lngs
        resultActivity.putExtra("extraPickUpPlace", fragment.pickupLatLng);
        // attach the place nickname
        resultActivity.putExtra("extraPickUpNickname", fragment.pickupName);
        // attach the place lat lngs
        resultActivity.putExtra("extraDropOffPlace", fragment.dropoffLatLng);
        // attach the place nickname
        resultActivity.putExtra("extraDropOffNickname", fragment.dropoffName);

        // start the results activity
        fragment.startActivity(resultActivity);
    }
}

/*
 * Menu-item click handler that UsageCalculatorFragment.onResume installs; each click starts
 * CalculatorActivityLegends, using the activity as the intent's context and the fragment to launch
 * it.
 */
package com.norbeto.android.roamingapp.fragments;

import android.content.Intent;
import android.view.View;

import com.norbeto.android.roamingapp.activities.CalculatorActivityLegends;
import com.norbeto.android.roamingapp.activities.MainActivity;

class LegendsClickListener implements View.OnClickListener {

    final UsageCalculatorFragment fragment;
    final MainActivity activity;

    LegendsClickListener(UsageCalculatorFragment fragment, MainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent legendsIntent = new Intent(activity, CalculatorActivityLegends.class);
        fragment.startActivity(legendsIntent);
    }
}

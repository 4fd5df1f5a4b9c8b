/*
 * Clicking the attached view moves focus to the country search field, so any focus-change handling
 * on that field runs.
 */
package com.norbeto.android.roamingapp.activities;

import android.view.View;

class MainSearchClickListener implements View.OnClickListener
{
    final MainActivity activity;

    MainSearchClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.autoCompleteTextViewCountry.requestFocus();
    }
}

/*
 * Maps a tapped suggestion back to its index in activity.countries by comparing its text with each
 * country name, then clears focus on the search field.
 */
package com.norbeto.android.roamingapp.activities;

import android.view.View;
import android.widget.AdapterView;

class MainSuggestionClickListener implements AdapterView.OnItemClickListener
{
    final MainActivity activity;

    MainSuggestionClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long l)
    {
        String countryName = adapterView.getItemAtPosition(position).toString();
        // The first matching name wins; if no name matches, selectedCountryIndex keeps its
        // previous value.
        for (int i = 0; i < activity.countries.size(); i++)
        {
            if (activity.countries.get(i).getName().equals(countryName))
            {
                activity.selectedCountryIndex = i;
                break;
            }
        }
        activity.autoCompleteTextViewCountry.clearFocus();
    }
}

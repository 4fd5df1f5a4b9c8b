/*
 * Switches MainActivity between search mode and normal mode as the country field gains or loses
 * focus. It swaps both the menu item's icon and its click listener, so the same button clears
 * focus under the close icon and requests focus under the search icon.
 */
package com.norbeto.android.roamingapp.activities;

import android.view.Gravity;
import android.view.View;

import com.norbeto.android.roamingapp.helpers.DeviceUtils;
import com.norbeto.android.roamingapp.robi.R;

class SearchFocusChangeListener implements View.OnFocusChangeListener
{
    final MainActivity activity;

    SearchFocusChangeListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        if (hasFocus)
        {
            // Emptied on focus so the user types into a blank field.
            activity.autoCompleteTextViewCountry.setText("");
            activity.setMenuItemIcon(R.drawable.ic_close);
            if (activity.drawerLayout.isDrawerOpen(Gravity.LEFT))
            {
                activity.drawerLayout.closeDrawer(Gravity.LEFT);
            }
            activity.setMenuItemClickListener(new SearchClearFocusClickListener(this));
            return;
        }
        // Requires a non-empty countries list with selectedCountryIndex in range, since get is
        // unguarded; it puts the chosen name back over any typed text.
        activity.autoCompleteTextViewCountry.setText(activity.countries.get(activity.selectedCountryIndex).getName());
        DeviceUtils.hideKeyboard(activity, activity.autoCompleteTextViewCountry);
        activity.setMenuItemIcon(R.drawable.ic_search);
        activity.setMenuItemClickListener(new SearchRequestFocusClickListener(this));
    }
}

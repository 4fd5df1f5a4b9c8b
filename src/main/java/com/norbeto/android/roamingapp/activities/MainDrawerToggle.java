/*
 * Drawer toggle that shows a menu title while the drawer is open and runs a drawer choice only
 * after the drawer has closed. Opening saves the current title, and closing restores it before
 * handling any pending selectedDrawerItemId.
 */
package com.norbeto.android.roamingapp.activities;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.norbeto.android.roamingapp.robi.R;

class MainDrawerToggle extends ActionBarDrawerToggle
{
    final MainActivity activity;
    /**
     * Starts as the app name, so a close before any open still restores a sensible title.
     */
    String title;

    MainDrawerToggle(MainActivity activity, Activity activity1, DrawerLayout drawerLayout, Toolbar toolbar, int i, int j)
    {
        super(activity1, drawerLayout, toolbar, i, j);
        this.activity = activity;
        title = activity.getString(R.string.app_name);
    }

    @Override
    public void onDrawerClosed(View view)
    {
        super.onDrawerClosed(view);
        activity.supportInvalidateOptionsMenu();
        syncState();
        activity.setActionBarTitle(title);
        // Zero means no pending choice; resetting it afterwards stops the same item from running
        // again on the next close.
        if (activity.selectedDrawerItemId != 0)
        {
            activity.handleMenuClick(activity.selectedDrawerItemId);
            activity.selectedDrawerItemId = 0;
        }
    }

    @Override
    public void onDrawerOpened(View view)
    {
        super.onDrawerOpened(view);
        activity.supportInvalidateOptionsMenu();
        syncState();
        title = (String) activity.getSupportActionBar().getTitle();
        activity.setActionBarTitle(activity.getString(R.string.menu));
        activity.autoCompleteTextViewCountry.clearFocus();
    }
}

/*
 * Wraps TaxiSearchResultActivity.pollLivePrices in a Runnable so a poll can be scheduled or
 * posted.
 */
package com.norbeto.android.roamingapp.activities;

class TaxiSearchRefreshRunnable implements Runnable
{
    final TaxiSearchResultActivity activity;

    TaxiSearchRefreshRunnable(TaxiSearchResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.pollLivePrices();
    }
}

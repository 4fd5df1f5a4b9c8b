/*
 * A Runnable whose only work is to call pollPrices on the hotels results activity when it runs.
 */
package com.norbeto.android.roamingapp.activities;

class HotelsRefreshTask implements Runnable {
    final HotelsSearchResultActivity activity;

    HotelsRefreshTask(HotelsSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.pollPrices();
    }
}

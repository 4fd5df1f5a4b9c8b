package com.norbeto.android.roamingapp.fragments;

import java.util.TimerTask;

/**
 * {@link TimerTask} to advance the ad carousel
 * at a regular interval
 *
 * @see DashboardFragment#startAutoScroll()
 */
class AdCarouselTimerTask extends TimerTask {

    final DashboardFragment fragment;

    AdCarouselTimerTask(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.advanceAdCarousel();
    }

}

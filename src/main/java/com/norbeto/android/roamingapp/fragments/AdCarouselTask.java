/*
 * Runs on the UI thread to move the dashboard ad pager one page forward, wrapping from the last
 * page back to the first; any exception is printed and ignored.
 */
package com.norbeto.android.roamingapp.fragments;

/**
 * {@link Runnable} implementation to advance the
 * ad carousel
 *
 * @see DashboardFragment#advanceAdCarousel()
 */
class AdCarouselTask implements Runnable {

    final DashboardFragment fragment;

    AdCarouselTask(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            fragment.currentAdIndex++;
            // With three ads, index 2 becomes 3, which exceeds 3 - 1, so it resets to 0.
            if(fragment.currentAdIndex > fragment.adsAdapter.getCount() - 1) {
                fragment.currentAdIndex = 0;
            }
            fragment.adsPager.setCurrentItem(fragment.currentAdIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

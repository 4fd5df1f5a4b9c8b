package com.norbeto.android.roamingapp.fragments;

/**
 * {@link Runnable} to request the location after
 * a certain amount of delay
 *
 * @see DashboardFragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
 */
class LocationCheckTask implements Runnable {

    final DashboardFragment fragment;

    LocationCheckTask(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.requestNetworkLocation();
    }

}

package com.norbeto.android.roamingapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pager over the given fragments (ad pages, tip pages). A state pager, so that an adapter set in
 * place of an older one (the network answer after the cached copy) shows its own fragments.
 */
public class AdPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> fragments;

    public AdPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

/*
 * Pager over a caller-supplied list of tutorial pages, which is kept as given rather than copied.
 * FragmentPagerAdapter keeps each fragment in memory once created.
 */
package com.norbeto.android.roamingapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over the tutorial's fixed list of pages.
 */
public class TutorialPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> pages;

    public TutorialPagerAdapter(FragmentManager fm, List<Fragment> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}

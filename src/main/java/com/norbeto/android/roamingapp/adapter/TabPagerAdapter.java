/*
 * Supplies the pager's pages from a list of fragments given at construction. Each entry must be a
 * TabContent, and getItem returns the entry at the requested position.
 */
package com.norbeto.android.roamingapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norbeto.android.roamingapp.fragments.TabContent;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    List fragments = null;

    public TabPagerAdapter(FragmentManager fm, List frags) {
        super(fm);
        this.fragments = frags;
    }

    public TabContent getTab(int index) {
        return (TabContent) fragments.get(index);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the page's fragment isn't already held by the
        // FragmentManager. Each page therefore uses the fragment object taken from the list.
        return getTab(position);
    }
}

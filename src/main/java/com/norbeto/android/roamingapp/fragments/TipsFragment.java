/*
 * Builds one InfoFragment per tip from two parallel string arrays, pages them with AdPagerAdapter
 * and ties a circle indicator to the pager. The loop runs over tip_names, so tip_texts must have
 * at least as many entries, or indexing throws. onResume sets the main activity's title.
 */
package com.norbeto.android.roamingapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.adapter.AdPagerAdapter;
import com.norbeto.android.roamingapp.robi.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * Roaming tips, one InfoFragment page each. No endpoint serves tips, so they ship in the string
 * arrays tip_names and tip_texts (same order).
 */
public class TipsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tips, container, false);

        String[] names = getResources().getStringArray(R.array.tip_names);
        String[] tips = getResources().getStringArray(R.array.tip_texts);

        ArrayList<Fragment> pages = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            InfoFragment page = new InfoFragment();
            page.setName(names[i]);
            page.setTip(tips[i]);
            // Every tip page gets an empty image URL rather than none.
            page.setImageUrl("");
            pages.add(page);
        }

        ViewPager pager = (ViewPager) view.findViewById(R.id.viewPager);
        // The child fragment manager is used because the pages live inside this fragment. A new
        // adapter is built each time the view is created.
        pager.setAdapter(new AdPagerAdapter(getChildFragmentManager(), pages));

        CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        // With snap on, the indicator dot jumps when a page settles instead of following the
        // swipe.
        indicator.setSnap(true);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cast assumes the host activity is MainActivity.
        MainActivity activity = (MainActivity) getActivity();
        activity.setTitleText(getString(R.string.tips));
        activity.setMenuItemIcon(-1);
    }
}

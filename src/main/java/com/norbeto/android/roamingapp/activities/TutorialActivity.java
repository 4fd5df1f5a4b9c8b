/*
 * Shows eight tutorial images as swipeable pages with a dot indicator and records in preferences
 * that the tutorial has been seen. onCreate builds one TutorialFragment per asset image, hands the
 * list to TutorialPagerAdapter on the ViewPager, and links the indicator to that pager. onClick
 * closes the screen for the skip view.
 */
package com.norbeto.android.roamingapp.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.norbeto.android.roamingapp.adapter.TutorialPagerAdapter;
import com.norbeto.android.roamingapp.fragments.TutorialFragment;
import com.norbeto.android.roamingapp.robi.R;
import com.norbeto.android.roamingapp.helpers.AppPreferences;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class TutorialActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private TutorialPagerAdapter pagerAdapter;

    public void onClick(final View view) {
        switch (view.getId()) {
            // Only the skip view acts; any other id falls through to the empty default.
            case R.id.textViewSkip:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final AppPreferences prefs = new AppPreferences(this);
        // Written as soon as the screen opens, so the tutorial counts as viewed even if the user
        // leaves on the first page.
        prefs.setTutorial("viewed");

        setContentView(R.layout.activity_tutorial);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

        final FragmentManager fm = getSupportFragmentManager();
        final List<Fragment> fragments = new ArrayList<Fragment>();
        // Page order follows list order, so tut1 is the first page shown.
        fragments.add(new TutorialFragment("assets://tutorials/tut1.png"));
        fragments.add(new TutorialFragment("assets://tutorials/tut2.png"));
        fragments.add(new TutorialFragment("assets://tutorials/tut3.png"));
        fragments.add(new TutorialFragment("assets://tutorials/tut4.png"));
        fragments.add(new TutorialFragment("assets://tutorials/tut5.png"));
        fragments.add(new TutorialFragment("assets://tutorials/tut6.png"));
        fragments.add(new TutorialFragment("assets://tutorials/tut7.png"));
        fragments.add(new TutorialFragment("assets://tutorials/tut8.png"));

        pagerAdapter = new TutorialPagerAdapter(fm, fragments);
        viewPager.setAdapter(pagerAdapter);

        // The indicator is attached after the adapter is set, because it reads the pager's adapter
        // for the page count.
        pageIndicator.setViewPager(viewPager);
        // With snap on, the highlighted dot moves when a page settles instead of sliding along
        // with the swipe.
        pageIndicator.setSnap(true);
    }

}

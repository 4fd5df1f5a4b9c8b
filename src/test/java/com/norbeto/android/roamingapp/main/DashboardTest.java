/*
 * Checks the dashboard that MainActivity shows after sign-in. It covers the six-row home menu, the
 * three-page ad carousel and its link, the country picker and its preselection from the device
 * location, and the snackbars shown when location is off or the network is gone. Tests that change
 * system services call signedIn, set up the shadowed service and only then start the app, so the
 * activity sees the changed state when it starts. Every check that depends on loading polls with
 * waitUntil.
 */
package com.norbeto.android.roamingapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.location.Location;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.activities.SplashActivity;
import com.norbeto.android.roamingapp.adapter.AdPagerAdapter;
import com.norbeto.android.roamingapp.fragments.ExploreFragment;
import com.norbeto.android.roamingapp.robi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class DashboardTest extends MainTestCase {

    @Test
    public void homeMenuOpensExploreAndAdsAdvanceAndOpenTheirLink() {
        MainActivity main = signIn();
        ListView menu = (ListView) main.findViewById(R.id.listViewMenu);
        ViewPager ads = (ViewPager) main.findViewById(R.id.viewPager);
        // Six menu rows and three ads are the counts the server's data yields; both must be
        // present before any tap.
        waitUntil("home menu and ads", () -> menu.getCount() == 6 && ads.getAdapter() != null && ads.getAdapter().getCount() == 3);

        // The carousel moves to page 1 by itself; clicking that page's view starts an ACTION_VIEW
        // intent for its link.
        waitUntil("carousel advances", () -> ads.getCurrentItem() == 1);
        ((AdPagerAdapter) ads.getAdapter()).getItem(1).getView().performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString(), link.getDataString().endsWith("pages/city-guides"));

        // Menu row 1 opens the explore screen titled "Deals & Offers".
        tapRow(menu, 1);
        current(main, ExploreFragment.class);
        waitUntil("deals title", () -> title(main).equals("Deals & Offers"));
    }

    @Test
    public void pickedCountryIsTheOneExploreReads() {
        MainActivity main = signIn();
        AutoCompleteTextView box = (AutoCompleteTextView) main.findViewById(R.id.autoCompleteTextViewCountry);
        // Before any change, the country box reads "Bangladesh".
        assertEquals("Bangladesh", box.getText().toString());
        box.requestFocus();
        box.setText("Singa");
        // Typing "Singa" filters the suggestions down to one entry.
        waitUntil("suggestions", () -> box.getAdapter().getCount() == 1);
        // The host's window reports itself GONE to the box, which then keeps its list closed: open it.
        box.showDropDown();
        // The private mPopup field is read by reflection to reach the list of suggestions.
        ListView suggestions = ((ListPopupWindow) ReflectionHelpers.getField(box, "mPopup")).getListView();
        tapRow(suggestions, 0);
        // Tapping the suggestion sets the activity's selected country code to "SG".
        assertEquals("SG", main.getSelectedCountryCode());

        // Explore probes the partner services of the selected country: Singapore has some.
        ListView menu = (ListView) main.findViewById(R.id.listViewMenu);
        waitUntil("home menu", () -> menu.getCount() == 6);
        tapRow(menu, 0);
        current(main, ExploreFragment.class);
        waitUntil("top picks", () -> visibleTexts(main).contains("Top Picks"));
    }

    @Test
    public void deviceLocationPreselectsItsCountry() {
        signedIn();
        // Permission and provider are set before startApp, so the activity finds location
        // available when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        MainActivity main = (MainActivity) startApp();
        Location london = new Location(LocationManager.NETWORK_PROVIDER);
        london.setLatitude(51.5309);
        london.setLongitude(-0.1233);
        // The device reports its position while the app listens (it asks 1.5 s after the dashboard opens).
        waitUntil("United Kingdom", () -> {
            // The position is sent again on every poll; whichever poll follows the app's request
            // for location delivers it, and the wait ends once the code reads "GB".
            shadowOf(location).simulateLocation(london);
            return main.getSelectedCountryCode().equals("GB");
        });
        // The country box text follows the code picked from location.
        assertEquals("United Kingdom", ((AutoCompleteTextView) main.findViewById(R.id.autoCompleteTextViewCountry)).getText().toString());
    }

    @Test
    public void locationOffOffersTheLocationSettings() {
        signedIn();
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Location is turned off before the activity starts, which leads to the snackbar offering
        // to turn it on.
        shadowOf(location).setLocationEnabled(false);
        MainActivity main = (MainActivity) startApp();
        waitUntil("snackbar", () -> visibleTexts(main).contains("Location services are turned off.") && shown(main, "Enable") != null);

        // The snackbar's Enable action opens the system's location source settings.
        shown(main, "Enable").performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void offlineShowsRetryAndRetryReloads() {
        signedIn();
        // The splash runs until it starts its next activity, with the network still connected; the
        // connection is removed only after that.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil("splash leaves", () -> shadowOf(splash).peekNextStartedActivity() != null);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so that it can be restored before Retry is tapped.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);

        // next creates MainActivity while it is offline, which shows the not-connected snackbar
        // with its Retry action.
        MainActivity main = (MainActivity) next(splash);
        waitUntil("retry", () -> visibleTexts(main).contains("not connected to the internet") && shown(main, "Retry") != null);

        shadowOf(network).setActiveNetworkInfo(online);
        shown(main, "Retry").performClick();
        // The ads' snackbar is the last one shown: its retry reloads the ads.
        ViewPager ads = (ViewPager) main.findViewById(R.id.viewPager);
        // The reload counts as done when the adapter has three ads again and the pager is visible.
        waitUntil("ads reloaded", () -> ads.getAdapter() != null && ads.getAdapter().getCount() == 3 && ads.isShown());
    }
}

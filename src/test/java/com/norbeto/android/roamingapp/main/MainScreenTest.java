/*
 * Walks through the main screen's navigation and actions. It covers the drawer and back, the
 * floating button's bottom bar, the number spinner and its broadcast, the support hotline behind
 * the call permission, sharing from about-us, and the toolbar options that open help, the
 * calculator and its legend. Each test signs in and waits for screens and menus to load before
 * acting on them. Activities started from the main screen are fetched with next so that their own
 * views can be checked.
 */
package com.norbeto.android.roamingapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.norbeto.android.roamingapp.activities.CalculatorActivity;
import com.norbeto.android.roamingapp.activities.CalculatorActivityLegends;
import com.norbeto.android.roamingapp.activities.HelpActivity;
import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.fragments.AboutUsFragment;
import com.norbeto.android.roamingapp.fragments.DashboardFragment;
import com.norbeto.android.roamingapp.fragments.ExploreFragment;
import com.norbeto.android.roamingapp.fragments.SupportFragment;
import com.norbeto.android.roamingapp.fragments.TipsFragment;
import com.norbeto.android.roamingapp.helpers.AppPreferences;
import com.norbeto.android.roamingapp.robi.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainScreenTest extends MainTestCase {

    @Test
    public void drawerBottomBarAndBack() {
        MainActivity main = signIn();
        // The tips screen is ready once its title and the first tip name are visible; back then
        // returns to DashboardFragment.
        openFromDrawer(main, R.id.textViewTips, TipsFragment.class);
        waitUntil("first tip", () -> title(main).equals("Roaming Tips")
                && visibleTexts(main).contains(main.getResources().getStringArray(R.array.tip_names)[0]));

        main.onBackPressed();
        current(main, DashboardFragment.class);

        // The floating button shows the bottom bar; its deals button opens ExploreFragment titled
        // "Deals/Offers" and hides the bar again.
        main.findViewById(R.id.fab).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutBottomNav).getVisibility());
        main.findViewById(R.id.buttonBottomNavDeals).performClick();
        current(main, ExploreFragment.class);
        waitUntil("deals title, bar hidden", () -> title(main).equals("Deals/Offers")
                && main.findViewById(R.id.layoutBottomNav).getVisibility() != View.VISIBLE);
    }

    @Test
    public void numberListSwitchesAndBroadcastsTheMainNumber() {
        MainActivity main = signIn();
        ((Spinner) main.findViewById(R.id.spinnerNumbers)).setSelection(1);
        waitUntil("broadcast", () -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.norbeto.android.roamingapp.PhoneNumberCallback", broadcast.getAction());
        assertEquals(POSTPAID, broadcast.getStringExtra("extraPhoneNumber"));
        assertEquals(POSTPAID, new AppPreferences(main).getMainPhoneNumber());
    }

    @Test
    public void supportCallsTheHotlineOnceCallingIsAllowed() {
        MainActivity main = signIn();
        openFromDrawer(main, R.id.textViewSupport, SupportFragment.class);
        waitUntil("hotline", () -> visibleTexts(main).contains("121"));

        main.findViewById(R.id.buttonCall).performClick();
        // The first tap only asks for CALL_PHONE, with request code 3. Permission is granted
        // before onRequestPermissionsResult is called by hand with the same code, so the call that
        // resumes passes its permission check.
        assertEquals(3, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(3, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});

        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The hotline is called directly with ACTION_CALL, not only dialled.
        assertEquals("tel:121", call.getDataString());
    }

    @Test
    public void aboutUsShowsTheOperatorAndShares() {
        MainActivity main = signIn();
        openFromDrawer(main, R.id.textViewAboutUs, AboutUsFragment.class);
        waitUntil("description", () -> visibleTexts(main).contains("HomeTel keeps you connected")
                && main.findViewById(R.id.buttonShare).isShown());

        // The share button sends plain text that starts with the download invitation.
        main.findViewById(R.id.buttonShare).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Please download the app"));
    }

    @Test
    public void optionsMenuOpensHelpAndTheCalculator() {
        MainActivity main = signIn();
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        waitUntil("options menu", () -> toolbar.getMenu().findItem(R.id.menuItemHelp) != null);

        // performIdentifierAction acts as if the menu item were chosen; next returns the activity
        // that this starts.
        toolbar.getMenu().performIdentifierAction(R.id.menuItemHelp, 0);
        assertEquals(HelpActivity.class, next(main).getClass());

        toolbar.getMenu().performIdentifierAction(R.id.menuItemCalculator, 0);
        Activity calculator = next(main);
        assertEquals(CalculatorActivity.class, calculator.getClass());
        ((SeekBar) calculator.findViewById(R.id.seekBarStreamingVideo)).setProgress(5);
        assertTrue(visibleTexts(calculator), visibleTexts(calculator).contains("1.17 GB"));

        Toolbar calculatorBar = (Toolbar) calculator.findViewById(R.id.toolbar);
        // The calculator's own toolbar menu loads separately, so its legend item is awaited before
        // being triggered.
        waitUntil("legend menu", () -> calculatorBar.getMenu().findItem(R.id.menuItemLegend) != null);
        calculatorBar.getMenu().performIdentifierAction(R.id.menuItemLegend, 0);
        assertEquals(CalculatorActivityLegends.class, next(calculator).getClass());
    }
}

/*
 * Exercises what a signed-in user reaches from the main screen: the tutorial, the help topics with
 * their offline cache, adding and verifying a second number, and signing out. Most tests sign in
 * through the real login screen with logIn, and then walk the activities that each tap starts,
 * using next and tapDrawerItem. The add-number test first signs up an account that has no phone
 * number. It then checks the new number both in AddNumberActivity's preferences and in the main
 * screen's number spinner after a fresh start.
 */
package com.norbeto.android.roamingapp.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.norbeto.android.roamingapp.activities.AddNumberActivity;
import com.norbeto.android.roamingapp.activities.HelpActivity;
import com.norbeto.android.roamingapp.activities.LoginActivity;
import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.activities.TutorialActivity;
import com.norbeto.android.roamingapp.helpers.AppPreferences;
import com.norbeto.android.roamingapp.robi.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.OperatorService;

public class SignedInTest extends OnboardingTestCase {

    @Test
    public void tutorialFromTheDrawerShowsEightPagesAndSkipCloses() {
        MainActivity main = logIn(loginScreen(), "rahim@example.com", "Roam1ng!");
        tapDrawerItem(main, R.id.textViewTutorial);
        TutorialActivity tutorial = (TutorialActivity) next(main);
        // The tutorial pager holds exactly eight pages.
        assertEquals(8, ((ViewPager) tutorial.findViewById(R.id.viewPager)).getAdapter().getCount());
        tap(tutorial, R.id.textViewSkip);
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void helpListsTopicsOneOpenAtATimeAndKeepsThemOffline() {
        MainActivity main = logIn(loginScreen(), "rahim@example.com", "Roam1ng!");
        shadowOf(main).clickMenuItem(R.id.menuItemHelp);
        HelpActivity help = (HelpActivity) next(main);
        ExpandableListView list = (ExpandableListView) help.findViewById(R.id.listView);
        waitUntil("the help topics", () -> list.getExpandableListAdapter() != null);
        // The help topics load asynchronously, so the count is checked only after the adapter has
        // been set.
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        list.expandGroup(0);
        list.expandGroup(1);
        // Expanding the second group closes the first, so at most one topic is open at a time.
        assertTrue(!list.isGroupExpanded(0) && list.isGroupExpanded(1));

        // Offline, the topics come from the cache.
        shadowOf((ConnectivityManager) help.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A second help screen built with no active network still shows the same four topics,
        // which must therefore come from what the first screen stored.
        HelpActivity again = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals(4, ((ExpandableListView) again.findViewById(R.id.listView)).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void addNumberVerifiesItAndTheDrawerListsIt() {
        // A fresh address for each run, and no phone number at sign-up, so the account starts
        // without one and the added number is its first.
        String email = "add" + System.nanoTime() + "@example.com";
        String phone = "+8801812009002";
        LoginActivity login = loginScreen();
        tap(login, R.id.textViewLoginSignUp);
        type(login, R.id.editTextSignupName, "Omar Faruk");
        type(login, R.id.editTextSignupEmail, email);
        type(login, R.id.editTextSignupPassword, "Secret1!");
        type(login, R.id.editTextSignupConfirmPassword, "Secret1!");
        tap(login, R.id.textViewSignUp);
        waitUntil("the login form", () -> login.findViewById(R.id.layoutLoginFields).isShown());
        MainActivity main = logIn(login, email, "Secret1!");

        tapDrawerItem(main, R.id.textViewAccountInfo);
        AddNumberActivity add = (AddNumberActivity) next(main);
        // onlyTls is set only once the add screen is open, just before the add and verify
        // requests.
        onlyTls();
        type(add, R.id.editTextMSISDN, phone);
        tap(add, R.id.textViewAdd);
        waitUntil("the verify panel", () -> add.findViewById(R.id.layoutVerifyPhone).isShown());
        type(add, R.id.editTextVerificationCode, OperatorService.lastCode(phone));
        tap(add, R.id.buttonVerify);
        waitUntil("the screen to close", add::isFinishing);
        // The added number is stored exactly as typed, including its leading "+".
        assertEquals(phone, new AppPreferences(add).getPhoneNumber());

        // plainHttpAgain undoes onlyTls before the app restarts, so the restarted main screen can
        // load.
        plainHttpAgain();
        Activity again = startApp();
        // After the restart, the main screen's spinner has the added number selected.
        assertEquals(phone, ((Spinner) again.findViewById(R.id.spinnerNumbers)).getSelectedItem());
    }

    @Test
    public void signOutClearsTheSessionAndOpensLogin() {
        MainActivity main = logIn(loginScreen(), "karima@example.com", "Travel9#");
        tapDrawerItem(main, R.id.textViewSignout);
        // The sign-out tap opens a confirmation dialog, which the test finds by its tag instead of
        // its text.
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SignoutConfirmationDialog");
        assertTrue(dialog.getDialog().findViewById(R.id.textViewYes).performClick());
        // Two activity hops follow the confirmation before the login screen appears, so next is
        // applied twice.
        assertEquals(LoginActivity.class, next(next(main)).getClass());
        // After sign-out the stored user id is an empty string.
        assertEquals("", new AppPreferences(main).getUserId());
    }
}

/*
 * Covers the launcher path and its failures: the intro video on the first start, the login screen
 * while nobody is signed in, and the dialogs shown when there is no network or no SIM. The failure
 * tests change the shadowed system service before building SplashActivity, because the splash
 * screen checks these conditions as it is set up. Each dialog is closed with its neutral button,
 * and settle then lets the finish of the activity run.
 */
package com.norbeto.android.roamingapp.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.norbeto.android.roamingapp.activities.LoginActivity;
import com.norbeto.android.roamingapp.activities.SplashActivity;
import com.norbeto.android.roamingapp.activities.VideoActivity;
import com.norbeto.android.roamingapp.helpers.AppPreferences;
import com.norbeto.android.roamingapp.robi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class SplashTest extends OnboardingTestCase {

    @Test
    public void introVideoOnFirstStartThenLoginWhileSignedOut() {
        Activity first = startApp();
        // A first start lands on the intro video, and only after it does the login screen open.
        assertEquals(VideoActivity.class, first.getClass());
        assertEquals(LoginActivity.class, next(first).getClass());
        // Going through the whole launcher path marks the video as viewed and stores "470" as the
        // MCC.
        assertTrue(new AppPreferences(first).isVideoViewed());
        assertEquals("470", new AppPreferences(first).getMcc());

        // Nobody has signed in: the next start goes to login, not to the main screen.
        assertEquals(LoginActivity.class, startApp().getClass());
    }

    @Test
    public void withoutNetworkTheDialogsOkClosesTheApp() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the device look offline to the splash screen.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.not_connected_to_internet), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void simNotReadyShowsTheErrorDialog() {
        Context app = RuntimeEnvironment.getApplication();
        // With the SIM absent, the splash screen shows the generic error message instead of
        // continuing.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.error_generic_message_please_try_again), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle();
        assertTrue(splash.isFinishing());
    }
}

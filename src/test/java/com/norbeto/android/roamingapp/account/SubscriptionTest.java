/*
 * Tests the roaming package screens for user "1", whose numbers are AccountTestCase's PREPAID and
 * POSTPAID. It covers the subscription list opened from the drawer, where each row's button reads
 * SUBSCRIBE or UNSUBSCRIBE, the subscribe action of PlanViewActivity, and ad rotation across pause
 * and resume. row finds a package by name among the list's attached children, button reads that
 * row's label, and tapAndConfirm presses the label and then the latest dialog's positive button.
 * An action therefore needs its row on screen and its dialog shown at once.
 */
package com.norbeto.android.roamingapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.activities.PlanViewActivity;
import com.norbeto.android.roamingapp.fragments.SubscriptionFragment;
import com.norbeto.android.roamingapp.model.RoamingPlan;
import com.norbeto.android.roamingapp.robi.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class SubscriptionTest extends AccountTestCase {

    /**
     * These names are matched exactly against each row's package name text, so they must equal
     * what the server returns.
     */
    static final String MONTHLY = "Monthly Data Roaming Bundle @Tk 4,000/billing period";
    static final String DAILY = "Daily Data Roaming @Tk 800/day & 100 countries offer";

    @Test
    public void unsubscribesAndSubscribesAfterConfirmingAndShowsTheServersRefusal() {
        final MainActivity main = signIn("1", "Rahim Uddin", POSTPAID, PREPAID);
        SubscriptionFragment subscriptions = openFromDrawer(main, R.id.textViewSubscriptions, SubscriptionFragment.class);
        final ListView list = (ListView) subscriptions.getView().findViewById(R.id.listViewSubscriptions);
        // MONTHLY reading UNSUBSCRIBE shows that the list has loaded with the monthly bundle
        // active; the ads are awaited as well, so nothing loads in the background during later
        // steps.
        waitUntil("the packages", () -> "UNSUBSCRIBE".equals(button(list, MONTHLY)));
        waitUntil("the ads", () -> ((ViewPager) subscriptions.getView().findViewById(R.id.viewPager)).getAdapter() != null);
        assertEquals("SUBSCRIBE", button(list, DAILY));
        onlyTls();

        // Subscribing to DAILY while MONTHLY is active is refused, and the server's message shows
        // as the snackbar. This check must run before MONTHLY is unsubscribed.
        tapAndConfirm(list, DAILY);
        waitUntil("the refusal", () -> snackbar(main).equals("Unsubscribe the active roaming package first"));

        // Unsubscribing and then subscribing MONTHLY flips its label each time; each success
        // message is checked once the new label is seen.
        tapAndConfirm(list, MONTHLY);
        waitUntil("the new state", () -> "SUBSCRIBE".equals(button(list, MONTHLY)));
        assertEquals(main.getString(R.string.success_unsubscribe), snackbar(main));

        tapAndConfirm(list, MONTHLY);
        waitUntil("the new state", () -> "UNSUBSCRIBE".equals(button(list, MONTHLY)));
        assertEquals(main.getString(R.string.success_subscription), snackbar(main));
    }

    @Test
    public void thePlanViewSubscribesToItsPlan() {
        signIn("1", "Rahim Uddin", PREPAID);
        // The plan travels as the "plan" extra; its image URL keeps leading and trailing spaces.
        Intent intent = new Intent().putExtra("plan", new RoamingPlan("Daily Data Roaming & 100 countries offer",
                "500 MB a day in 100 countries", " http://203.0.113.10/images/menu_deals.png "));
        // setup takes the activity through create, start and resume, so its views exist before
        // they are read.
        final PlanViewActivity plan = Robolectric.buildActivity(PlanViewActivity.class, intent).setup().get();
        assertTrue(visibleTexts(plan).contains("500 MB a day in 100 countries"));

        onlyTls();
        // The subscribe tap ends with the label UNSUBSCRIBE and a success toast.
        plan.findViewById(R.id.textViewSubscribe).performClick();
        waitUntil("the subscription", () -> visibleTexts(plan).contains("UNSUBSCRIBE"));
        assertEquals("Successfully subscribed!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adsThatArriveWhilePausedRotateOnlyOnceResumed() {
        MainActivity main = signIn("1", "Rahim Uddin", PREPAID);
        // the user leaves the app as the screen opens
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        SubscriptionFragment subscriptions = openFromDrawer(main, R.id.textViewSubscriptions, SubscriptionFragment.class);
        ViewPager ads = (ViewPager) subscriptions.getView().findViewById(R.id.viewPager);
        waitUntil("the ads", () -> ads.getAdapter() != null);
        // With ads present but the activity paused, the private adTimer field, read by reflection,
        // is still null: no rotation has started.
        assertNull(ReflectionHelpers.getField(subscriptions, "adTimer"));

        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // Resuming and idling the main looper lets the fragment react, after which adTimer is set.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ReflectionHelpers.getField(subscriptions, "adTimer"));
    }

    /** The button's label on the package's row, null while the row isn't shown. */
    static String button(ListView list, String packageName) {
        // Returning null for a missing row lets the wait predicates write "X".equals(button(...))
        // and poll safely before the list fills.
        View row = row(list, packageName);
        return row == null ? null : ((TextView) row.findViewById(R.id.buttonSubscribe)).getText().toString();
    }

    static View row(ListView list, String packageName) {
        // Only attached children are searched, so a row that has been scrolled out of view is not
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.textViewPackageName)).getText().toString().equals(packageName)) {
                return row;
            }
        }
        return null;
    }

    static void tapAndConfirm(ListView list, String packageName) {
        // row returns null when the package is not shown, so this call needs the row visible; the
        // latest dialog is cast to the support AlertDialog.
        row(list, packageName).findViewById(R.id.buttonSubscribe).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}

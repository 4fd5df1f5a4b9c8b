/*
 * Drives the account screens of the signed-in app: the account and bill views, the usage view's
 * offline retry and its calculator, and the roaming rates for a searched country. Each test signs
 * in, opens a screen from the drawer or by a tap, and waits for the server replacements' answers
 * before checking the texts shown.
 */
package com.norbeto.android.roamingapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.fragments.AccountFragment;
import com.norbeto.android.roamingapp.fragments.BillFragment;
import com.norbeto.android.roamingapp.fragments.RoamingRatesFragment;
import com.norbeto.android.roamingapp.fragments.RoamingUsageFragment;
import com.norbeto.android.roamingapp.fragments.UsageCalculatorFragment;
import com.norbeto.android.roamingapp.robi.R;

import org.junit.Test;

public class AccountTest extends AccountTestCase {

    @Test
    public void theAccountFollowsTheDrawersNumberAndOpensTheBill() {
        // The numbers given after the name fill the spinner; picking index 1 later shows the
        // postpaid account.
        final MainActivity main = signIn("1", "Rahim Uddin", PREPAID, POSTPAID);
        openFromDrawer(main, R.id.textViewAccountInfo, AccountFragment.class);
        waitUntil("the prepaid account", () -> visibleTexts(main).contains("Prepaid"));
        // The validity date changes with the day, so only its yyyy/MM/dd shape is checked.
        assertTrue(text(main, R.id.textViewAccountValidity).matches("\\d{4}/\\d{2}/\\d{2}"));

        ((Spinner) main.findViewById(R.id.spinnerNumbers)).setSelection(1);
        waitUntil("the postpaid account", () -> visibleTexts(main).contains("Postpaid Smart 1500"));
        // A postpaid account shows its unbilled value in place of the credit balance.
        assertFalse(main.findViewById(R.id.layoutCreditBalance).isShown());
        assertTrue(main.findViewById(R.id.layoutUnbilledValue).isShown());

        main.findViewById(R.id.textViewViewBill).performClick();
        current(main, BillFragment.class);
        waitUntil("the bill", () -> main.findViewById(R.id.layoutDetails).isShown());
        // The billing period is two dashed dates joined by " | "; again only their shape is fixed.
        assertTrue(text(main, R.id.textViewTimePeriod).matches("\\d{4}-\\d{2}-\\d{2} \\| \\d{4}-\\d{2}-\\d{2}"));
        // trim makes these checks ignore any spaces around the shown amount.
        assertEquals("2450.00", text(main, R.id.textViewLastBill).trim());
        assertEquals("1200.00", text(main, R.id.textViewTotal).trim());
    }

    @Test
    public void usageRetriesAfterANetworkFailureThenShowsTheBundleOverItsLimit() {
        final MainActivity main = signIn("2", "Karima Begum", "8801812000003");
        openFromDrawer(main, R.id.textViewAccountInfo, AccountFragment.class);
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // Clearing the active network makes the usage request fail, which brings up the offline
        // snackbar.
        shadowOf(network).setActiveNetworkInfo(null);

        main.findViewById(R.id.textViewUsage).performClick();
        current(main, RoamingUsageFragment.class);
        waitUntil("the offline message", () -> snackbar(main).equals(main.getString(R.string.not_connected_to_internet)));
        shadowOf(network).setActiveNetworkInfo(online);
        // From here on, plain http reaches nothing and pooled connections are dropped, so the
        // retried usage must load over TLS.
        onlyTls();
        // Tapping the snackbar's action sends the usage request again.
        main.findViewById(R.id.snackbar_action).performClick();
        waitUntil("the usage", () -> text(main, R.id.textViewUnbilledAmount).equals("4.00"));
        // SMS, voice and data summed over the last 90 days
        assertEquals("4.00", text(main, R.id.textViewUnbilledAmount));
        assertEquals("8.00", text(main, R.id.textViewLastBillAmount));
        assertEquals("2000.00", text(main, R.id.textViewOutstanding));
        assertTrue(main.findViewById(R.id.layoutDataContent).isShown());
        assertEquals("1300MB", text(main, R.id.textViewEnd));
        assertEquals("1024MB", text(main, R.id.textViewIntermediate));

        main.findViewById(R.id.imageViewMenuItem).performClick();
        UsageCalculatorFragment calculator = current(main, UsageCalculatorFragment.class);
        ((SeekBar) calculator.getView().findViewById(R.id.seekBarEmails)).setProgress(10);
        assertEquals("2.93 MB", text(main, R.id.textViewData));
    }

    @Test
    public void ratesForAPickedCountry() {
        final MainActivity main = signIn("2", "Karima Begum", "8801812000003");
        RoamingRatesFragment rates = openFromDrawer(main, R.id.textViewRates, RoamingRatesFragment.class);
        final AutoCompleteTextView country = (AutoCompleteTextView) rates.getView().findViewById(R.id.editTextSearchCountry);
        country.setText("Indi");
        // Typing "Indi" filters the country suggestions asynchronously, so the test waits until
        // exactly one is left.
        waitUntil("the suggestions", () -> country.getAdapter().getCount() == 1);
        // the user taps the one suggestion left
        country.getOnItemClickListener().onItemClick(null, null, 0, 0);
        waitUntil("the rates", () -> main.findViewById(R.id.layoutRates).isShown());
        // a prepaid number's rates, with tax, under its daily bundle
        assertEquals("24.15", text(main, R.id.textViewMOSL));
        // The labels name the picked country and the home country.
        assertEquals("Call within India", text(main, R.id.textViewMOSLLabel));
        assertEquals("36.22", text(main, R.id.textViewCallHome));
        assertEquals("Call Bangladesh", text(main, R.id.textViewCallHomeLabel));
        assertEquals("8.05", text(main, R.id.textViewData));
    }

    /**
     * Reads a TextView's text from the activity's current layout. An id absent from it makes
     * findViewById return null, and the call then fails.
     */
    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}

package com.norbeto.android.roamingapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import org.robolectric.annotation.Config;

import stubs.ShadowXml;

@Config(shadows = ShadowXml.class)
public class AccountTest extends AccountTestCase {

    @org.junit.Ignore @Test
    public void theAccountFollowsTheDrawersNumberAndOpensTheBill() {
        MainActivity main = signIn("1", "Rahim Uddin", PREPAID, POSTPAID);
        openFromDrawer(main, R.id.textViewAccountInfo, AccountFragment.class);
        waitUntil("the prepaid account", () -> visibleTexts(main).contains("Prepaid"));
        System.out.println("TEXTS1 " + visibleTexts(main));

        ((Spinner) main.findViewById(R.id.spinnerNumbers)).setSelection(1);
        waitUntil("the postpaid account", () -> visibleTexts(main).contains("Postpaid Smart 1500"));
        System.out.println("TEXTS2 " + visibleTexts(main));

        main.findViewById(R.id.textViewViewBill).performClick();
        current(main, BillFragment.class);
        waitUntil("the bill", () -> visibleTexts(main).contains("2450.00"));
        System.out.println("TEXTS3 " + visibleTexts(main));
    }

    @org.junit.Ignore @Test
    public void usageRetriesAfterANetworkFailureThenShowsTheBundleOverItsLimit() {
        MainActivity main = signIn("2", "Karima Begum", "8801812000003");
        openFromDrawer(main, R.id.textViewAccountInfo, AccountFragment.class);
        waitUntil("the account", () -> visibleTexts(main).contains("Prepaid"));
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);

        main.findViewById(R.id.textViewUsage).performClick();
        current(main, RoamingUsageFragment.class);
        waitUntil("the offline message", () -> !snackbar(main).isEmpty());
        System.out.println("SNACK " + snackbar(main));
        shadowOf(network).setActiveNetworkInfo(online);
        main.findViewById(R.id.snackbar_action).performClick();
        waitUntil("the usage", () -> visibleTexts(main).contains("1300MB"));
        System.out.println("TEXTS4 " + visibleTexts(main));

        main.findViewById(R.id.imageViewMenuItem).performClick();
        UsageCalculatorFragment calculator = current(main, UsageCalculatorFragment.class);
        ((SeekBar) calculator.getView().findViewById(R.id.seekBarEmails)).setProgress(10);
        System.out.println("TEXTS5 " + visibleTexts(main));
    }

    @Test
    public void ratesForAPickedCountry() {
        MainActivity main = signIn("2", "Karima Begum", "8801812000003");
        RoamingRatesFragment rates = openFromDrawer(main, R.id.textViewRates, RoamingRatesFragment.class);
        final AutoCompleteTextView country = (AutoCompleteTextView) rates.getView().findViewById(R.id.editTextSearchCountry);
        country.setText("Indi");
        waitUntil("the suggestions", () -> country.getAdapter().getCount() == 1);
        // the user taps the one suggestion left
        country.getOnItemClickListener().onItemClick(null, null, 0, 0);
        waitUntil("the rates", () -> visibleTexts(main).contains("Receive Call"));
        System.out.println("TEXTS6 " + visibleTexts(main));
    }
}

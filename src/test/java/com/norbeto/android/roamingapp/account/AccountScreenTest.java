package com.norbeto.android.roamingapp.account;

import static org.junit.Assert.assertTrue;

import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.fragments.AccountFragment;
import com.norbeto.android.roamingapp.robi.R;

import org.junit.Test;

public class AccountScreenTest extends AccountTestCase {

    @Test
    public void showsThePrepaidAccount() {
        MainActivity main = signIn("1", PREPAID, POSTPAID);
        openFromDrawer(main, R.id.textViewAccountInfo, AccountFragment.class);
        waitUntil("balance", () -> visibleTexts(main).contains("1250.50"));
        System.out.println("TEXTS " + visibleTexts(main));
    }
}

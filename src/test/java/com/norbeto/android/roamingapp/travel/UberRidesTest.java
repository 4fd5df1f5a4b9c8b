package com.norbeto.android.roamingapp.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.activities.UberResultsActivity;
import com.norbeto.android.roamingapp.fragments.UberFragment;
import com.norbeto.android.roamingapp.robi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UberRidesTest extends TravelTestCase {

    @Test
    public void picksBothPlacesListsTheProductsAndOpensTheChosenOne() {
        MainActivity main = startSignedIn();
        ListView menu = main.findViewById(R.id.listViewMenu);
        waitUntil("home menu", () -> menu.getAdapter().getCount() > 0);
        tap(menu, "Transport");
        tapUberTile(main);
        waitUntil("Uber screen", () -> shown(main) instanceof UberFragment && shown(main).getView() != null);
        View screen = shown(main).getView();

        // Searching before any place is picked must give the empty-pickup toast.
        screen.findViewById(R.id.textViewTaxiSearch).performClick();
        assertEquals(main.getString(R.string.error_empty_pickup_place), ShadowToast.getTextOfLatestToast());

        pick((AutoCompleteTextView) screen.findViewById(R.id.editTextTaxiPickup), "gulshan");
        pick((AutoCompleteTextView) screen.findViewById(R.id.editTextTaxiDropoff), "dhaka airport");
        screen.findViewById(R.id.textViewTaxiSearch).performClick();
        Activity results = next(main);
        assertEquals(UberResultsActivity.class, results.getClass());
        // "Gulshan 2 Circle" is the first suggestion for "gulshan", handed on in the
        // extraPickUpNickname extra.
        assertEquals("Gulshan 2 Circle", results.getIntent().getStringExtra("extraPickUpNickname"));
        ListView products = results.findViewById(R.id.listView);
        waitUntil("products", () -> products.getVisibility() == View.VISIBLE);
        assertEquals(3, products.getAdapter().getCount());
        assertTrue(visibleTexts(results), visibleTexts(results).contains("UberGo"));
        assertTrue(visibleTexts(results), visibleTexts(results).contains("Quick motorbike rides through traffic... One rider"));

        // Position 1 is the second product, and without the Uber package the app opens the sign-up
        // web page carrying the client id.
        products.performItemClick(null, 1, 0);
        assertEquals("https://m.uber.com/sign-up?client_id=YOUR_UBER_CLIENT_ID",
                shadowOf(results).getNextStartedActivity().getDataString());

        // Installing a package with this name in the shadow package manager makes the app treat
        // Uber as installed.
        PackageInfo uber = new PackageInfo();
        uber.packageName = "com.ubercab";
        shadowOf(results.getPackageManager()).installPackage(uber);
        products.performItemClick(null, 1, 0);
        String link = shadowOf(results).getNextStartedActivity().getDataString();
        assertTrue(link, link.startsWith("uber://?") && link.endsWith("&product_id=6d1f3a20-0b5e-4c8e-9a41-2f7c1e9b0a02"));
        // The drop-off name is form-encoded, so its spaces appear as plus signs.
        assertTrue(link, link.contains("&dropoff[nickname]=Hazrat+Shahjalal+International+Airport&"));
    }

}

package com.norbeto.android.roamingapp.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.activities.UberResultsActivity;
import com.norbeto.android.roamingapp.adapter.ExploreAdapter;
import com.norbeto.android.roamingapp.fragments.UberFragment;
import com.norbeto.android.roamingapp.robi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UberRidesTest extends TravelTestCase {

    @Test
    public void picksBothPlacesListsTheProductsAndOpensTheChosenOne() {
        MainActivity main = startSignedIn();
        System.out.println("TIMING " + System.currentTimeMillis() + " MainActivity main = startSigne");
        ListView menu = main.findViewById(R.id.listViewMenu);
        waitUntil("home menu", () -> menu.getAdapter().getCount() > 0);
        System.out.println("TIMING " + System.currentTimeMillis() + " waitUntil(home menu, () -> m");
        menu.performItemClick(null, indexOf(menu, "Transport"), 0);
        waitUntil("transport", () -> shown(main).getView() != null && shown(main).getView().findViewById(R.id.listViewItems) != null);
        System.out.println("TIMING " + System.currentTimeMillis() + " waitUntil(transport, () -> s");
        ListView transport = shown(main).getView().findViewById(R.id.listViewItems);
        transport.performItemClick(null, indexOf(transport, "Uber"), 0);
        waitUntil("Uber screen", () -> shown(main) instanceof UberFragment && shown(main).getView() != null);
        System.out.println("TIMING " + System.currentTimeMillis() + " waitUntil(Uber screen, () ->");
        View screen = shown(main).getView();

        screen.findViewById(R.id.textViewTaxiSearch).performClick();
        assertEquals(main.getString(R.string.error_empty_pickup_place), ShadowToast.getTextOfLatestToast());

        pick((AutoCompleteTextView) screen.findViewById(R.id.editTextTaxiPickup), "gulshan");
        System.out.println("TIMING " + System.currentTimeMillis() + " pick((AutoCompleteTextView) sc");
        pick((AutoCompleteTextView) screen.findViewById(R.id.editTextTaxiDropoff), "dhaka airport");
        System.out.println("TIMING " + System.currentTimeMillis() + " pick((AutoCompleteTextView) sc");
        waitUntil("both places", () -> {
        System.out.println("TIMING " + System.currentTimeMillis() + " waitUntil(both places, () ->");
            screen.findViewById(R.id.textViewTaxiSearch).performClick();
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        Activity results = next(main);
        System.out.println("TIMING " + System.currentTimeMillis() + " Activity results = next(main);");
        assertEquals(UberResultsActivity.class, results.getClass());
        assertEquals("Gulshan 2 Circle", results.getIntent().getStringExtra("extraPickUpNickname"));
        ListView products = results.findViewById(R.id.listView);
        waitUntil("products", () -> products.getVisibility() == View.VISIBLE);
        System.out.println("TIMING " + System.currentTimeMillis() + " waitUntil(products, () -> pr");
        assertEquals(3, products.getAdapter().getCount());
        assertTrue(visibleTexts(results), visibleTexts(results).contains("UberGo"));

        products.performItemClick(null, 1, 0);
        System.out.println("TIMING " + System.currentTimeMillis() + " products.performItemClick(null");
        assertEquals("https://m.uber.com/sign-up?client_id=YOUR_UBER_CLIENT_ID",
                shadowOf(results).getNextStartedActivity().getDataString());

        PackageInfo uber = new PackageInfo();
        uber.packageName = "com.ubercab";
        shadowOf(results.getPackageManager()).installPackage(uber);
        products.performItemClick(null, 1, 0);
        System.out.println("TIMING " + System.currentTimeMillis() + " products.performItemClick(null");
        Uri link = shadowOf(results).getNextStartedActivity().getData();
        assertEquals("uber", link.getScheme());
        assertEquals("6d1f3a20-0b5e-4c8e-9a41-2f7c1e9b0a02", link.getQueryParameter("product_id"));
        assertEquals("Hazrat Shahjalal International Airport", link.getQueryParameter("dropoff[nickname]"));
    }

    static int indexOf(ListView list, String title) {
        ExploreAdapter adapter = (ExploreAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.equals(adapter.getFlight(i).getTitle())) {
                return i;
            }
        }
        throw new AssertionError("no " + title + " in the list");
    }
}

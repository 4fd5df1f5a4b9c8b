/*
 * Tests the Uber promotions screen, reached from the deals bottom button and its Uber tile. One
 * test checks that editing a picked pickup makes the search refuse, and that after a fresh pick a
 * promotion appears in UberPromotionsResultActivity. The other checks that a trip without a
 * promotion answers with the no-promotions toast.
 */
package com.norbeto.android.roamingapp.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.activities.UberPromotionsResultActivity;
import com.norbeto.android.roamingapp.fragments.UberPromotionsFragment;
import com.norbeto.android.roamingapp.robi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UberPromotionsTest extends TravelTestCase {

    /**
     * Goes deals button, then the Uber tile, then waits for UberPromotionsFragment and returns its
     * view.
     */
    private View openPromotions(MainActivity main) {
        main.findViewById(R.id.buttonBottomNavDeals).performClick();
        tapUberTile(main);
        waitUntil("promotions screen", () -> shown(main) instanceof UberPromotionsFragment && shown(main).getView() != null);
        return shown(main).getView();
    }

    @Test
    public void showsThePromotionForTheTripAndAnEditedFieldLosesItsPlace() {
        MainActivity main = startSignedIn();
        View screen = openPromotions(main);
        AutoCompleteTextView pickup = screen.findViewById(R.id.editTextTaxiPickup);
        // Masking with TYPE_MASK_CLASS drops the variation and flag bits, so only the text class
        // is compared.
        assertEquals(InputType.TYPE_CLASS_TEXT, pickup.getInputType() & InputType.TYPE_MASK_CLASS);
        pick(pickup, "gulshan");
        pick((AutoCompleteTextView) screen.findViewById(R.id.editTextTaxiDropoff), "dhaka airport");

        // Typing into a picked field must drop its chosen place, so the search that follows is
        // refused as an empty pickup.
        pickup.append(" north");
        screen.findViewById(R.id.textViewTaxiSearch).performClick();
        assertEquals(main.getString(R.string.error_empty_pickup_place), ShadowToast.getTextOfLatestToast());

        // Picking again restores a pickup place, and the airport drop-off picked earlier is still
        // in effect.
        pick(pickup, "dhanmondi");
        screen.findViewById(R.id.textViewTaxiSearch).performClick();
        Activity result = next(main);
        assertEquals(UberPromotionsResultActivity.class, result.getClass());
        waitUntil("the promotion", () -> result.findViewById(R.id.listView).getVisibility() == View.VISIBLE);
        // The visible texts are passed as the message, so a failure prints what the screen showed.
        assertTrue(visibleTexts(result), visibleTexts(result).contains("Free ride up to BDT 200 | BDT 200"));
    }

    @Test
    public void aTripWithoutPromotionSaysSo() {
        MainActivity main = startSignedIn();
        View screen = openPromotions(main);
        pick((AutoCompleteTextView) screen.findViewById(R.id.editTextTaxiPickup), "gulshan");
        pick((AutoCompleteTextView) screen.findViewById(R.id.editTextTaxiDropoff), "banani");
        screen.findViewById(R.id.textViewTaxiSearch).performClick();
        Activity result = next(main);
        // The gone progress view marks that the answer came back, after which the latest toast
        // must be the no-promotions message.
        waitUntil("the answer", () -> result.findViewById(R.id.customProgress).getVisibility() == View.GONE);
        assertEquals(main.getString(R.string.no_promotions_found), ShadowToast.getTextOfLatestToast());
    }
}

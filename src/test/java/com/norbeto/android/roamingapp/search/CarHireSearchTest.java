/*
 * Fills the transport search form one field at a time, checking that the search is refused while a
 * required field is still empty. It then runs the search, reads the first car from the results
 * list and checks that tapping it opens a booking address. onlyTls is set after the form opens and
 * before any search is sent.
 */
package com.norbeto.android.roamingapp.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.norbeto.android.roamingapp.activities.TaxiSearchResultActivity;
import com.norbeto.android.roamingapp.robi.R;

import org.junit.Test;

public class CarHireSearchTest extends SearchTestCase {

    @Test
    public void searchesCarsAndOpensTheChosenOne() {
        View form = openForm("Transport");
        onlyTls();
        // With nothing picked, the first refusal names the pickup location; with both places and
        // the pickup date set, the next one names the pickup time.
        refused(form, R.id.textViewTaxiSearch, "Please choose pickup location");
        pick((AutoCompleteTextView) form.findViewById(R.id.editTextTaxiPickup), "changi");
        pick((AutoCompleteTextView) form.findViewById(R.id.editTextTaxiDropoff), "singapore");
        pickDate(form, R.id.textViewTaxiPickupDate, 1);
        refused(form, R.id.textViewTaxiSearch, "Please provide pickup time");
        pickTime(form, R.id.textViewTaxiPickupTime, 10);
        // Pickup is one day from today and drop-off three days from today, both at 10, which makes
        // two days of hire.
        pickDate(form, R.id.textViewTaxiDropoffDate, 3);
        pickTime(form, R.id.textViewTaxiDropoffTime, 10);

        form.findViewById(R.id.textViewTaxiSearch).performClick();
        Activity results = next(main);
        assertEquals(TaxiSearchResultActivity.class, results.getClass());
        ListView list = results.findViewById(R.id.listView);
        waitUntil("cars", () -> list.getAdapter() != null);
        // Two days of the cheapest car at the airport.
        View row = row(list, 0);
        assertEquals("Honda Jazz", text(row, R.id.textViewTitle));
        assertEquals("Economy", text(row, R.id.textViewSubtitle));
        assertEquals("CityCars", text(row, R.id.textViewName));
        assertEquals("$160.00", text(row, R.id.textViewCost));

        // Tapping the row starts an activity whose data is the booking address for that car.
        list.performItemClick(row, 0, 0);
        String booking = shadowOf(results).getNextStartedActivity().getDataString();
        assertTrue(booking, booking.startsWith("https://partners.api.skyscanner.net/stub-book/cars/citycars/honda-jazz"));
    }
}

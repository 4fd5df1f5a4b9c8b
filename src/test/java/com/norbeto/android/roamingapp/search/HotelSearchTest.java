/*
 * Checks the hotel search form's date rules one after another, then opens the first result and its
 * details. It also checks that the first booking agent's total matches two nights at its price per
 * night and that tapping the agent opens a booking address. The details screen loads
 * asynchronously, so the test waits for its scroll view to become visible before reading it.
 */
package com.norbeto.android.roamingapp.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.norbeto.android.roamingapp.activities.HotelDetailsActivity;
import com.norbeto.android.roamingapp.activities.HotelsSearchResultActivity;
import com.norbeto.android.roamingapp.robi.R;

import org.junit.Test;

public class HotelSearchTest extends SearchTestCase {

    @Test
    public void searchesHotelsOpensOneAndItsAgentsBooking() {
        View form = openForm("Stay");
        refused(form, R.id.textViewHotelSearch, "Please choose valid location");
        pick((AutoCompleteTextView) form.findViewById(R.id.editTextHotelName), "dhaka");
        // A check-in date of today is refused because it has to be in the future.
        pickDate(form, R.id.textViewHotelCheckIn, 0);
        pickDate(form, R.id.textViewHotelCheckOut, 3);
        refused(form, R.id.textViewHotelSearch, "Please select a future date as check in date");
        // A check-in four days out comes after the check-out three days out, so the order check
        // refuses it.
        pickDate(form, R.id.textViewHotelCheckIn, 4);
        refused(form, R.id.textViewHotelSearch, "Check out date cannot be set to before check in date");
        // A check-in one day out with a check-out three days out gives two nights.
        pickDate(form, R.id.textViewHotelCheckIn, 1);

        form.findViewById(R.id.textViewHotelSearch).performClick();
        Activity results = next(main);
        assertEquals(HotelsSearchResultActivity.class, results.getClass());
        ListView list = results.findViewById(R.id.listView);
        waitUntil("hotels", () -> list.getVisibility() == View.VISIBLE);
        View row = row(list, 0);
        String name = text(row, R.id.textViewTitle);
        // The cost is used as the failure message, so a mismatch shows the actual text.
        assertTrue(text(row, R.id.textViewCost), text(row, R.id.textViewCost).startsWith("From $"));

        list.performItemClick(row, 0, 0);
        Activity details = next(results);
        assertEquals(HotelDetailsActivity.class, details.getClass());
        waitUntil("hotel details", () -> details.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        assertEquals(name, text(details, R.id.textViewName));
        // The hotel's picture pager holds more than one page.
        assertTrue(((ViewPager) details.findViewById(R.id.viewPager)).getAdapter().getCount() > 1);
        // Two nights in one room: the total is twice the price per night.
        View agent = ((ViewGroup) details.findViewById(R.id.layoutBookingAgents)).getChildAt(0);
        // Strips the label to leave the whole-number price, so "Room price per night 45" becomes
        // 45.
        int perNight = Integer.parseInt(text(agent, R.id.textViewRoomPrice).replace("Room price per night ", ""));
        // For 45 a night, the expected total is "$90.00".
        assertEquals(String.format("$%.2f", 2f * perNight), text(agent, R.id.textViewTotalPrice));

        agent.performClick();
        String booking = shadowOf(details).getNextStartedActivity().getDataString();
        assertTrue(booking, booking.startsWith("https://partners.api.skyscanner.net/stub-book/hotels/"));
    }
}

/*
 * Drives the flight search form through each refusal in turn, then runs a search with no results
 * and one with results, and finally opens an itinerary's details and its booking. A second test
 * searches a route with a stop and checks the wait between the two flights. Dates are day offsets
 * from today, and the outbound date is moved onto a Tuesday so that the flights in the data file
 * run both ways.
 */
package com.norbeto.android.roamingapp.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.norbeto.android.roamingapp.activities.FlightSearchResultActivity;
import com.norbeto.android.roamingapp.activities.SkyScannerFlightDetailsActivity;
import com.norbeto.android.roamingapp.robi.R;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FlightSearchTest extends SearchTestCase {

    @Test
    public void searchesFlightsShowsAnItineraryAndOpensItsBooking() {
        View form = openForm("Flights");
        onlyTls();
        AutoCompleteTextView from = form.findViewById(R.id.editTextFlightFrom);
        refused(form, R.id.textViewFlightSearch, "Please enter from location");
        pick(from, "chittagong");
        pick((AutoCompleteTextView) form.findViewById(R.id.editTextFlightTo), "singapore");
        refused(form, R.id.textViewFlightSearch, "Please input departure date");
        // One day in the past is refused as an invalid departure date.
        pickDate(form, R.id.textViewFlightDepartureDate, -1);
        refused(form, R.id.textViewFlightSearch, "Please input a valid depart date");
        // Tuesdays: a day the data file's flights between Dhaka and Singapore both ways run.
        int tuesday = (Calendar.TUESDAY - Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 6) % 7 + 1;
        pickDate(form, R.id.textViewFlightDepartureDate, tuesday);
        // Setting the return a day before departure trips the arrival-before-departure check; a
        // week after the departure is then accepted.
        pickDate(form, R.id.textViewFlightArrivalDate, tuesday - 1);
        refused(form, R.id.textViewFlightSearch, "Arrival date has come after departure date");
        pickDate(form, R.id.textViewFlightArrivalDate, tuesday + 7);

        // No flight leaves Chittagong for Singapore: the screen searches again, then says so.
        form.findViewById(R.id.textViewFlightSearch).performClick();
        Activity empty = next(main);
        // The empty search reports itself only through a toast, so the test waits on the latest
        // toast text and then checks that the list stays hidden.
        waitUntil("no flights", () -> "No flights were found.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, empty.findViewById(R.id.listView).getVisibility());

        // Only the origin changes, and the dates and destination set earlier are kept for the
        // second search.
        pick(from, "dhaka");
        form.findViewById(R.id.textViewFlightSearch).performClick();
        Activity results = next(main);
        assertEquals(FlightSearchResultActivity.class, results.getClass());
        ListView list = results.findViewById(R.id.listView);
        waitUntil("flights", () -> list.getVisibility() == View.VISIBLE);
        // The first row is a direct return flight from DAC to SIN.
        View row = row(list, 0);
        assertEquals("DAC", text(row, R.id.textViewDepartureLocation));
        assertEquals("SIN", text(row, R.id.textViewArrivalLocation));
        // The row shows the duration in whole hours ("4 hours"), while the details screen shows
        // the same trip as "4h 15m".
        assertEquals("4 hours", text(row, R.id.textViewDuration));
        assertEquals("Direct", text(row, R.id.textViewFlightType));
        assertEquals("Return", text(row, R.id.textViewReturn));

        row.findViewById(R.id.buttonBook).performClick();
        // The booking address is kept so it can be compared with the one opened from the details
        // screen.
        String booking = shadowOf(results).getNextStartedActivity().getDataString();
        assertTrue(booking, booking.startsWith("https://partners.api.skyscanner.net/stub-book/flights/"));

        row.findViewById(R.id.buttonDetails).performClick();
        Activity details = next(results);
        assertEquals(SkyScannerFlightDetailsActivity.class, details.getClass());
        assertEquals("DAC - SIN", text(details, R.id.textViewAirports));
        assertEquals("4h 15m, Direct", text(details, R.id.textViewDuration));
        // The inbound section is shown because the search had a return date.
        assertEquals(View.VISIBLE, details.findViewById(R.id.layoutInboundJourneyDetails).getVisibility());
        assertTrue(visibleTexts(details), visibleTexts(details).contains("SQ447"));

        details.findViewById(R.id.buttonGoToSite).performClick();
        // The details screen's button opens the same booking address as the Book button on the
        // row.
        assertEquals(booking, shadowOf(details).getNextStartedActivity().getDataString());
    }

    @Test
    public void aConnectingFlightShowsTheWaitBetweenItsFlights() {
        View form = openForm("Flights");
        pick((AutoCompleteTextView) form.findViewById(R.id.editTextFlightFrom), "dhaka");
        pick((AutoCompleteTextView) form.findViewById(R.id.editTextFlightTo), "london");
        // No return date is set, so this search is one way.
        pickDate(form, R.id.textViewFlightDepartureDate, 3);
        form.findViewById(R.id.textViewFlightSearch).performClick();
        Activity results = next(main);
        ListView list = results.findViewById(R.id.listView);
        waitUntil("flights", () -> list.getVisibility() == View.VISIBLE);
        View row = row(list, 0);
        // A flight with a stop shows its count of stops instead of "Direct".
        assertEquals("1 Stops", text(row, R.id.textViewFlightType));

        row.findViewById(R.id.buttonDetails).performClick();
        Activity details = next(results);
        // EK585 lands in Dubai at 15:45 and EK5 leaves at 19:45.
        assertTrue(visibleTexts(details), visibleTexts(details).contains("4h 0m"));
    }
}

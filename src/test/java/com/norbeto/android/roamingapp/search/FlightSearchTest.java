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
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L25");
        AutoCompleteTextView from = form.findViewById(R.id.editTextFlightFrom);
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L26");
        refused(form, R.id.textViewFlightSearch, "Please enter from location");
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L27");
        pick(from, "chittagong");
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L28");
        pick((AutoCompleteTextView) form.findViewById(R.id.editTextFlightTo), "singapore");
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L29");
        refused(form, R.id.textViewFlightSearch, "Please input departure date");
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L30");
        pickDate(form, R.id.textViewFlightDepartureDate, -1);
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L31");
        refused(form, R.id.textViewFlightSearch, "Please input a valid depart date");
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L32");
        // Tuesdays: a day the data file's flights between Dhaka and Singapore both ways run.
        int tuesday = (Calendar.TUESDAY - Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 6) % 7 + 1;
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L34");
        pickDate(form, R.id.textViewFlightDepartureDate, tuesday);
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L35");
        pickDate(form, R.id.textViewFlightArrivalDate, tuesday - 1);
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L36");
        refused(form, R.id.textViewFlightSearch, "Arrival date has come after departure date");
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L37");
        pickDate(form, R.id.textViewFlightArrivalDate, tuesday + 7);
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L38");

        // No flight leaves Chittagong for Singapore: the screen searches again, then says so.
        form.findViewById(R.id.textViewFlightSearch).performClick();
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L41");
        Activity empty = next(main);
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L42");
        waitUntil("no flights", () -> "No flights were found.".equals(ShadowToast.getTextOfLatestToast()));
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L43");
        assertEquals(View.GONE, empty.findViewById(R.id.listView).getVisibility());
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L44");

        pick(from, "dhaka");
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L46");
        form.findViewById(R.id.textViewFlightSearch).performClick();
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L47");
        Activity results = next(main);
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L48");
        assertEquals(FlightSearchResultActivity.class, results.getClass());
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L49");
        ListView list = results.findViewById(R.id.listView);
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L50");
        waitUntil("flights", () -> list.getVisibility() == View.VISIBLE);
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L51");
        View row = row(list, 0);
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L52");
        assertEquals("DAC", text(row, R.id.textViewDepartureLocation));
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L53");
        assertEquals("SIN", text(row, R.id.textViewArrivalLocation));
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L54");
        assertEquals("4 hours", text(row, R.id.textViewDuration));
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L55");
        assertEquals("Direct", text(row, R.id.textViewFlightType));
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L56");
        assertEquals("Return", text(row, R.id.textViewReturn));
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L57");

        row.findViewById(R.id.buttonBook).performClick();
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L59");
        String booking = shadowOf(results).getNextStartedActivity().getDataString();
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L60");
        assertTrue(booking, booking.startsWith("https://partners.api.skyscanner.net/stub-book/flights/"));
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L61");

        row.findViewById(R.id.buttonDetails).performClick();
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L63");
        Activity details = next(results);
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L64");
        assertEquals(SkyScannerFlightDetailsActivity.class, details.getClass());
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L65");
        assertEquals("DAC - SIN", text(details, R.id.textViewAirports));
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L66");
        assertEquals("4h 15m, Direct", text(details, R.id.textViewDuration));
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L67");
        assertEquals(View.VISIBLE, details.findViewById(R.id.layoutInboundJourneyDetails).getVisibility());
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L68");
        assertTrue(visibleTexts(details), visibleTexts(details).contains("SQ447"));
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L69");

        details.findViewById(R.id.buttonGoToSite).performClick();
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L71");
        assertEquals(booking, shadowOf(details).getNextStartedActivity().getDataString());
        System.err.println("TIME " + (System.nanoTime()/1000000) + " L72");
    }
}

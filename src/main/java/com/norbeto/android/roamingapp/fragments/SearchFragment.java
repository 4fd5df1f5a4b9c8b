/*
 * Builds one of three search forms (hotel, taxi or flight) in a single layout, chosen by the
 * "extraMenuID" argument given to newInstance. Typing in a location field runs through
 * LocationTextWatcher to a request method here, whose callback hands the response back to
 * onFlightSuggestionsLoaded or onHotelSuggestionsLoaded to fill the dropdown. Picking an item
 * stores it in one of the package-private selection fields, which the helper listeners write
 * directly. onClick opens date and time pickers and, for the search buttons, checks the inputs
 * before launching the matching result screen. Views of forms not built stay null.
 */
package com.norbeto.android.roamingapp.fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.norbeto.android.http.HttpMethod;
import com.norbeto.android.http.RestClient;
import com.norbeto.android.http.RestRequest;
import com.norbeto.android.http.RestResponse;
import com.norbeto.android.roamingapp.activities.FlightSearchResultActivity;
import com.norbeto.android.roamingapp.activities.HotelsSearchResultActivity;
import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.activities.TaxiSearchResultActivity;
import com.norbeto.android.roamingapp.adapter.FlightPlaceAdapter;
import com.norbeto.android.roamingapp.adapter.LocationAdapter;
import com.norbeto.android.roamingapp.helpers.DeviceUtils;
import com.norbeto.android.roamingapp.helpers.ToastHelper;
import com.norbeto.android.roamingapp.model.FlightPlace;
import com.norbeto.android.roamingapp.model.MenuItem2;
import com.norbeto.android.roamingapp.robi.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchFragment extends Fragment implements View.OnClickListener {

    /**
     * Package-private because LocationTextWatcher compares against these by identity to tell which
     * field changed; only the fields of the built form are non-null.
     */
    AutoCompleteTextView hotelNameInput, taxiPickupInput, taxiDropoffInput, flightFromInput, flightToInput;
    private LinearLayout hotelSearchLayout;
    private TextView hotelCheckInView, hotelCheckOutView, hotelSearchButton;
    private Spinner hotelAdultsSpinner, hotelRoomsSpinner;
    private View flightSearchLayout;
    private TextView flightDepartureDateView;
    private TextView flightArrivalDateView;
    private Spinner flightAdultsSpinner;
    private Spinner flightChildrenSpinner;
    private Spinner flightCabinClassSpinner;
    private LinearLayout taxiSearchLayout;
    private TextView taxiPickupDateView;
    private TextView taxiPickupTimeView;
    private TextView taxiDropoffDateView;
    private TextView taxiDropoffTimeView;
    private TextView taxiSearchButton;
    /**
     * Current selections, written by the item click listeners and cleared by LocationTextWatcher
     * when the text no longer matches; null means nothing valid is chosen and blocks the matching
     * search.
     */
    FlightPlace flightFromPlace, flightToPlace;
    MenuItem2 taxiPickupLocation, taxiDropoffLocation, hotelLocation;

    /**
     * Packs the menu id into the arguments bundle, which the platform keeps across fragment
     * re-creation, for onCreateView to choose the form from.
     */
    public static SearchFragment newInstance(String menuId) {

        SearchFragment langSelectFragment = new SearchFragment();

        Bundle extras = new Bundle();
        extras.putString("extraMenuID", menuId);
        langSelectFragment.setArguments(extras);

        return langSelectFragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The host must be MainActivity or this cast throws ClassCastException.
        MainActivity activity = (MainActivity) getActivity();
        activity.setTitleText("Search");

        activity.setMenuItemIcon(-1);
    }

    /**
     * Hides the soft keyboard for whatever view has focus in the activity; with no focused view it
     * does nothing. Called by the item click listeners after a pick.
     */
    final void hideKeyboard(){

        View view = this.getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Looks up the hotel form, wires the name field to suggestion lookups and item selection,
     * routes both date views and the search button to onClick, then slides the form in.
     */
    private void initHotelViews(View view) {

        hotelSearchLayout = view.findViewById(R.id.layoutHotelSearch);

        hotelNameInput = view.findViewById(R.id.editTextHotelName);
        // Each input gets its own watcher holding that input, so onTextChanged knows which field
        // and selection to handle.
        hotelNameInput.addTextChangedListener(new LocationTextWatcher(this, hotelNameInput));
        hotelNameInput.setOnItemClickListener(new HotelLocationItemClickListener(this));

        hotelCheckInView = view.findViewById(R.id.textViewHotelCheckIn);
        hotelCheckInView.setOnClickListener(this);

        hotelCheckOutView = view.findViewById(R.id.textViewHotelCheckOut);
        hotelCheckOutView.setOnClickListener(this);

        hotelAdultsSpinner = view.findViewById(R.id.spinnerHotelAdults);

        hotelRoomsSpinner = view.findViewById(R.id.spinnerHotelRooms);

        hotelSearchButton = view.findViewById(R.id.textViewHotelSearch);
        hotelSearchButton.setOnClickListener(this);

        // The form is animated up from the bottom and made visible each time the view is created.
        Animation ourAnimation= AnimationUtils.loadAnimation(getActivity(),
                R.anim.bottom_up_in);
        hotelSearchLayout.startAnimation(ourAnimation);

        hotelSearchLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Opens a date picker starting on today's date; DateSetListener writes the picked day into
     * dateView as yyyy-MM-dd.
     */
    private void showDatePicker(final TextView dateView) {

        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);

        // Create a new instance of DatePickerDialog and show it
        new DatePickerDialog(getActivity(), new DateSetListener(this, dateView), year, month, day).show();
    }

    /**
     * Fills a flight input's dropdown from an autosuggest response. It gives up quietly when the
     * fragment is no longer attached or the response failed, and any JSON error, such as a missing
     * key, is printed and leaves the dropdown as it was.
     */
    void onFlightSuggestionsLoaded(RestResponse response, final AutoCompleteTextView inputView) {

        // Needed because getActivity() is used to build the adapter below.
        if (!isAdded() || getActivity() == null)
            return;

        if (!response.isSuccessful())
            return;

        try {

            List<FlightPlace> places = new ArrayList<>();
            JSONObject result = new JSONObject(response.getResponseBody());
            JSONArray places_array = result.getJSONArray("Places");

            for (int i = 0; i < places_array.length(); i++) {

                JSONObject object = places_array.getJSONObject(i);
                // Entries whose CityId equals "-sky" are left out; each kept entry must carry
                // PlaceId, PlaceName, CountryId and CountryName or getString throws and no list is
                // shown.
                if (!object.getString("CityId").equals("-sky"))
                    places.add(new FlightPlace(object.getString("PlaceId"), object.getString("PlaceName"),
                            object.getString("CountryId"), object.getString("CountryName")));
            }

            // With && binding tighter than ||, this reads: a non-empty list and the requesting
            // field still has no chosen place, so a pick made while the request was pending
            // suppresses the popup.
            if (places.size() > 0 && ((inputView.getId() == flightFromInput.getId() && flightFromPlace == null) || (inputView.getId() == flightToInput.getId()) && flightToPlace == null)) {

                // A fresh adapter replaces the old one on every response, and the popup is opened
                // only if it is not already showing.
                inputView.setAdapter(new FlightPlaceAdapter(getActivity(), places));
                if (!inputView.isPopupShowing())
                    inputView.showDropDown();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a GET to the flight autosuggest endpoint with the query URL-encoded, so spaces and
     * symbols are escaped, then runs it through RestClient with a callback bound to inputView.
     */
    void requestFlightSuggestions(String query, final AutoCompleteTextView inputView) {

        try {

            String URL = "https://partners.api.skyscanner.net/apiservices/autosuggest/v1.0/US/USD/en-US/?query=" + Uri.encode(query) + "&apiKey=" + "YOUR_FLIGHTS_API_KEY";
            RestRequest request = new RestRequest(URL, HttpMethod.GET);
            request.skipDefaultHeaders();
            RestClient client = new RestClient(getActivity(), request, new FlightSuggestCallback(this, inputView));

            client.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the taxi form like the hotel one, but with two location fields, each with its own
     * watcher and selection listener, and separate date and time views for pickup and drop-off.
     */
    private void initTaxiViews(View view) {

        taxiSearchLayout = view.findViewById(R.id.layoutTaxiSearch);

        taxiPickupInput = view.findViewById(R.id.editTextTaxiPickup);
        taxiPickupInput.addTextChangedListener(new LocationTextWatcher(this, taxiPickupInput));
        taxiPickupInput.setOnItemClickListener(new TaxiPickupItemClickListener(this));

        taxiDropoffInput = view.findViewById(R.id.editTextTaxiDropoff);
        taxiDropoffInput.addTextChangedListener(new LocationTextWatcher(this, taxiDropoffInput));
        taxiDropoffInput.setOnItemClickListener(new TaxiDropoffItemClickListener(this));

        taxiPickupDateView = view.findViewById(R.id.textViewTaxiPickupDate);
        taxiPickupDateView.setOnClickListener(this);

        taxiPickupTimeView = view.findViewById(R.id.textViewTaxiPickupTime);
        taxiPickupTimeView.setOnClickListener(this);

        taxiDropoffDateView = view.findViewById(R.id.textViewTaxiDropoffDate);
        taxiDropoffDateView.setOnClickListener(this);

        taxiDropoffTimeView = view.findViewById(R.id.textViewTaxiDropoffTime);
        taxiDropoffTimeView.setOnClickListener(this);

        taxiSearchButton = view.findViewById(R.id.textViewTaxiSearch);
        taxiSearchButton.setOnClickListener(this);

        Animation ourAnimation= AnimationUtils.loadAnimation(getActivity(),
                R.anim.bottom_up_in);
        taxiSearchLayout.startAnimation(ourAnimation);

        taxiSearchLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Opens a 24-hour time picker starting at the current hour and minute; TimeSetListener writes
     * the result as HH:mm.
     */
    private void showTimePicker(final TextView timeView) {

        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);

        TimePickerDialog mTimePicker = new TimePickerDialog(getActivity(), new TimeSetListener(this, timeView), hour, minute, true);//Yes 24 hour time
        mTimePicker.show();
    }

    /**
     * Fills the dropdown of a hotel or taxi input from a location autosuggest response, turning
     * each entry of "results" into a MenuItem2. Same guards and error handling as the flight
     * version; an entry missing any of the six keys read below, or with a non-integer
     * parent_place_id, aborts the whole list.
     */
    void onHotelSuggestionsLoaded(RestResponse response, final AutoCompleteTextView inputView) {

        if (!isAdded() || getActivity() == null)
            return;

        if (!response.isSuccessful())
            return;

        try {

            JSONObject result = new JSONObject(response.getResponseBody());
            JSONArray results = result.getJSONArray("results");

            int len = results.length();

            List<MenuItem2> searchResults = new ArrayList<>();

            for (int i = 0; i < len; i ++) {

                JSONObject item = results.getJSONObject(i);

                MenuItem2 menuItem = new MenuItem2();
                menuItem.setTitle(item.getString("display_name"));
                menuItem.setParentPlaceId(item.getInt("parent_place_id"));
                menuItem.setPlaceId(item.getString("individual_id"));
                menuItem.setGeoType(item.getString("geo_type"));
                menuItem.setLocalisedGeoType(item.getString("localised_geo_type"));
                menuItem.setBookable(item.getBoolean("is_bookable"));

                searchResults.add(menuItem);
            }

            // Matched by layout id rather than by field; the dropdown opens only when the list is
            // non-empty and the requesting field has no chosen location yet.
            if (searchResults.size() > 0 && ( (inputView.getId() == R.id.editTextTaxiPickup && taxiPickupLocation == null) ||
                    (inputView.getId() == R.id.editTextTaxiDropoff && taxiDropoffLocation == null) ||
                    (inputView.getId() == R.id.editTextHotelName && hotelLocation == null))) {

                inputView.setAdapter(new LocationAdapter(getActivity(), searchResults));
                if (!inputView.isPopupShowing())
                    inputView.showDropDown();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a GET to the location autosuggest endpoint, the URL-encoded query forming a path
     * segment rather than a parameter, and routes the reply through HotelSuggestCallback.
     */
    void requestHotelSuggestions(String query, final AutoCompleteTextView inputView) {

        try {

            String URL = "https://partners.api.skyscanner.net/apiservices/hotels/autosuggest/v2/US/USD/en-US/" + Uri.encode(query) + "?apikey="+ "YOUR_HOTELS_API_KEY";
            RestRequest request = new RestRequest(URL, HttpMethod.GET);
            request.skipDefaultHeaders();
            RestClient client = new RestClient(getActivity(), request, new HotelSuggestCallback(this, inputView));

            client.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the flight form, looking views up inside flightSearchLayout. The search button is not
     * kept in a field; onClick recognises it by its id instead.
     */
    private void initFlightViews(View view) {

        flightSearchLayout = view.findViewById(R.id.layoutFlightSearch);

        flightFromInput = flightSearchLayout.findViewById(R.id.editTextFlightFrom);
        flightFromInput.addTextChangedListener(new LocationTextWatcher(this, flightFromInput));
        flightFromInput.setOnItemClickListener(new FlightFromItemClickListener(this));

        flightToInput = flightSearchLayout.findViewById(R.id.editTextFlightTo);
        flightToInput.addTextChangedListener(new LocationTextWatcher(this, flightToInput));
        flightToInput.setOnItemClickListener(new FlightToItemClickListener(this));

        flightDepartureDateView = flightSearchLayout.findViewById(R.id.textViewFlightDepartureDate);
        flightDepartureDateView.setOnClickListener(this);

        flightArrivalDateView = flightSearchLayout.findViewById(R.id.textViewFlightArrivalDate);
        flightArrivalDateView.setOnClickListener(this);

        flightAdultsSpinner = flightSearchLayout.findViewById(R.id.spinnerFlightAdults);

        flightChildrenSpinner = flightSearchLayout.findViewById(R.id.spinnerFlightChildren);

        flightCabinClassSpinner = flightSearchLayout.findViewById(R.id.spinnerFlightCabinClass);

        flightSearchLayout.findViewById(R.id.textViewFlightSearch).setOnClickListener(this);

        Animation ourAnimation= AnimationUtils.loadAnimation(getActivity(),
                R.anim.bottom_up_in);
        flightSearchLayout.startAnimation(ourAnimation);

        flightSearchLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates the shared layout and builds only the form named by the argument: "stay" and
     * "explore" both give the hotel form, "transport" the taxi form, "flights" the flight form;
     * any other value builds none.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        ((MainActivity) getActivity()).setActionBarTitle(getString(R.string.search));

        View view = inflater.inflate(R.layout.fragment_search, container, false);

        String iconName = getArguments().getString("extraMenuID");

        switch (iconName) {
            case "stay" :
                initHotelViews(view);
                break;
            case "explore" :
                initHotelViews(view);
                break;
            case "transport" :
                initTaxiViews(view);
                break;
            case "flights" :
                initFlightViews(view);
                break;
        }

        return view;
    }

    /**
     * Dispatches clicks with a chain of independent checks, not else-ifs; each compares against a
     * view field, which is null for forms not built, so those checks never match a real view.
     */
    @Override
    public void onClick(View view) {

        if (view == hotelCheckInView)
            showDatePicker(hotelCheckInView);

        if (view == hotelCheckOutView)
            showDatePicker(hotelCheckOutView);

        if (view == taxiPickupDateView)
            showDatePicker(taxiPickupDateView);

        if (view == taxiPickupTimeView)
            showTimePicker(taxiPickupTimeView);

        if (view == taxiDropoffDateView)
            showDatePicker(taxiDropoffDateView);

        if (view == taxiDropoffTimeView)
            showTimePicker(taxiDropoffTimeView);

        if (view == flightDepartureDateView) {
            // The keyboard is closed through DeviceUtils before the flight date picker opens.
            DeviceUtils.hideKeyboard(getActivity(), flightToInput);
            showDatePicker(flightDepartureDateView);
        }

        if (view == flightArrivalDateView) {
            DeviceUtils.hideKeyboard(getActivity(), flightToInput);
            showDatePicker(flightArrivalDateView);
        }

        // Hotel search checks in order: a location picked from the list, both dates filled,
        // check-in later than now, check-out not before check-in; the first failure shows a toast
        // and stops.
        if (view == hotelSearchButton) {

            String checkIn = hotelCheckInView.getText().toString();
            String checkOut = hotelCheckOutView.getText().toString();

            if (hotelLocation == null) {
                new ToastHelper(getActivity(), "Please choose valid location");
                return;
            }

            if (checkIn.length() == 0) {
                new ToastHelper(getActivity(), "Please provide Check-In date");
                return;
            }
            if (checkOut.length() == 0) {
                new ToastHelper(getActivity(), "Please provide Check-Out date");
                return;
            }

            Date checkInDate = null, checkOutDate = null;

            try {
                // Parses back the yyyy-MM-dd text that DateSetListener wrote.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                checkInDate = format.parse(checkIn);
                checkOutDate = format.parse(checkOut);
            }
            catch (ParseException e) {
                e.printStackTrace();
            }

            // Parsed dates fall at midnight, so choosing today gives a time before now and is
            // refused; the earliest accepted check-in is tomorrow.
            if (checkInDate.getTime() < System.currentTimeMillis()) {
                new ToastHelper(getActivity(), "Please select a future date as check in date");
                return;
            }

            // after() is false for equal dates, so a check-out on the check-in day passes.
            if (checkInDate.after(checkOutDate)) {
                new ToastHelper(getActivity(), "Check out date cannot be set to before check in date");
                return;
            }

            // The extras carry the place id, both dates as the displayed yyyy-MM-dd text and the
            // spinner selections as strings.
            Intent intent = new Intent(getActivity(), HotelsSearchResultActivity.class);
            intent.putExtra("placeId", hotelLocation.getPlaceId());
            intent.putExtra("checkIn", hotelCheckInView.getText().toString());
            intent.putExtra("checkOut", hotelCheckOutView.getText().toString());
            intent.putExtra("adults", hotelAdultsSpinner.getSelectedItem().toString());
            intent.putExtra("rooms", hotelRoomsSpinner.getSelectedItem().toString());
            startActivity(intent);
        }

        // Taxi search needs both locations picked from a list and all four date and time fields
        // filled; unlike the other forms it does no date comparison.
        if (view == taxiSearchButton) {

            if (taxiPickupLocation == null) {
                new ToastHelper(getActivity(), "Please choose pickup location");
                return;
            }

            if (taxiDropoffLocation == null) {
                new ToastHelper(getActivity(), "Please choose dropoff location");
                return;
            }

            if (taxiPickupDateView.getText().length() == 0) {
                new ToastHelper(getActivity(), "Please provide pickup date");
                return;
            }

            if (taxiPickupTimeView.getText().length() == 0) {
                new ToastHelper(getActivity(), "Please provide pickup time");
                return;
            }

            if (taxiDropoffDateView.getText().length() == 0) {
                new ToastHelper(getActivity(), "Please provide dropoff date");
                return;
            }

            if (taxiDropoffTimeView.getText().length() == 0) {
                new ToastHelper(getActivity(), "Please provide dropoff time");
                return;
            }

            Intent intent = new Intent(getActivity(), TaxiSearchResultActivity.class);
            intent.putExtra("pickupPlaceId", taxiPickupLocation.getPlaceId());
            intent.putExtra("dropoffPlaceId", taxiDropoffLocation.getPlaceId());
            // Joins date and time into one value: a pickup time of 09:05 gives the date text
            // followed by T09:05.
            intent.putExtra("pickupDateTime", taxiPickupDateView.getText().toString() + "T" + taxiPickupTimeView.getText().toString());
            intent.putExtra("dropoffDateTime", taxiDropoffDateView.getText().toString() + "T" + taxiDropoffTimeView.getText().toString());
            startActivity(intent);
        }

        // Matched by id because the flight search button has no field.
        if (view.getId() == R.id.textViewFlightSearch) {

            String departureDate = flightDepartureDateView.getText().toString();
            String arrivalDate = flightArrivalDateView.getText().toString();

            Date departureDt = null, arrivalDt = null;

            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                departureDt = format.parse(departureDate);
                if (!arrivalDate.isEmpty())
                    arrivalDt = format.parse(arrivalDate);
            }
            catch (ParseException e) {
                e.printStackTrace();
            }

            // Truncated to local midnight, so a departure today passes the check below, unlike the
            // hotel check-in, which is compared with the current instant.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);

            // A missing place moves focus to the field at fault before the toast.
            if (flightFromPlace == null) {
                flightFromInput.requestFocus();
                new ToastHelper(getActivity(), "Please enter from location");
                return;
            }
            if (flightToPlace == null) {
                flightToInput.requestFocus();
                new ToastHelper(getActivity(), "Please enter to location");
                return;
            }
            if (departureDate.isEmpty()) {
                new ToastHelper(getActivity(), "Please input departure date");
                return;
            }
            if (departureDt.getTime() < c.getTimeInMillis()) {
                new ToastHelper(getActivity(), "Please input a valid depart date");
                return;
            }
            // Arrival is optional: empty text leaves arrivalDt null, skips this check and is
            // passed on as an empty string. A same-day arrival passes.
            if (arrivalDt != null && arrivalDt.before(departureDt)) {
                new ToastHelper(getActivity(), "Arrival date has come after departure date");
                return;
            }

            // The spinner items are cast to String, so their adapters must hold String entries.
            FlightSearchResultActivity.launchSearch(getActivity(), flightFromPlace.getPlaceId(), flightToPlace.getPlaceId(), departureDate, arrivalDate, (String)flightAdultsSpinner.getSelectedItem(), (String)flightChildrenSpinner.getSelectedItem(), (String)flightCabinClassSpinner.getSelectedItem());
        }
    }
}

/*
 * Shows roaming rates for a destination country. The search box is filled from a bundled XML
 * country list. Picking a country (CountryClickListener) or receiving a phone number calls
 * loadRates, and RatesCallback hands the HTTP result to handleRatesResponse, which either fills
 * the rate fields or shows a retry snackbar. The helper listeners in this package read and write
 * the package-private fields directly, so selectedCountry, operatorId and msisdn together form the
 * state a load needs. Both callers check operatorId and selectedCountry first, and the retry
 * action reuses whatever values they hold.
 */
package com.norbeto.android.roamingapp.fragments;

import android.os.Bundle;
import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbeto.android.http.RestClient;
import com.norbeto.android.http.RestRequest;
import com.norbeto.android.http.HttpMethod;
import com.norbeto.android.http.RequestHeader;
import com.norbeto.android.http.RestResponse;
import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.adapter.CountryAdapter;
import com.norbeto.android.roamingapp.helpers.AppPreferences;
import com.norbeto.android.roamingapp.helpers.DeviceUtils;
import com.norbeto.android.roamingapp.helpers.SnackbarHelper;
import com.norbeto.android.roamingapp.model.Country;
import com.norbeto.android.roamingapp.robi.R;
import com.norbeto.android.roamingapp.widgets.CustomProgress;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RoamingRatesFragment extends PhoneNumberReceiverFragment {

    private AppPreferences settings;
    private SnackbarHelper messenger;

    /**
     * Package-private so CountryClickListener can hide the keyboard using this field's window
     * token.
     */
    AutoCompleteTextView countrySearch;
    /**
     * Built by loadCountryList; it stays null if the asset cannot be opened or the adapter cannot
     * be built.
     */
    CountryAdapter countryAdapter;

    LinearLayout ratesLayout;

    private TextView moslText;
    private TextView moslLabel;
    private TextView callHomeText;
    private TextView callHomeLabel;
    private TextView smsText;
    private TextView smsLabel;
    private TextView dataText;
    private TextView dataLabel;
    private TextView moIddText;
    private TextView moIddLabel;
    private TextView mtText;
    private TextView mtLabel;
    private TextView smsInText;
    private TextView smsInLabel;
    /**
     * Shown while a rates request is in flight; handleRatesResponse hides and stops it for every
     * response that reaches an attached fragment, success or failure.
     */
    CustomProgress progress;

    /**
     * Home country code from preferences, set in onCreateView and used as a path segment of the
     * rates URL.
     */
    String operatorId;
    private String msisdn;

    Country selectedCountry;

    @Override
    protected void onPhoneNumberReceived(String number) {
        msisdn = number;
        if (operatorId != null && selectedCountry != null) {
            loadRates();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {

        ((MainActivity) getActivity()).setActionBarTitle(getString(R.string.roaming_rates));

        settings = new AppPreferences(getActivity());
        messenger = new SnackbarHelper(getActivity(), R.id.coordinatorLayout);

        View fragmentLayout = inflater.inflate(R.layout.fragment_rates, container, false);

        ratesLayout = (LinearLayout) fragmentLayout.findViewById(R.id.layoutRates);

        progress = (CustomProgress) fragmentLayout.findViewById(R.id.customProgress);

        countrySearch = (AutoCompleteTextView) fragmentLayout.findViewById(R.id.editTextSearchCountry);
        // Must come after countrySearch is looked up, since loadCountryList attaches the adapter
        // and click listener to it.
        loadCountryList();

        moslText= (TextView) fragmentLayout.findViewById(R.id.textViewMOSL);
        moslLabel = (TextView) fragmentLayout.findViewById(R.id.textViewMOSLLabel);
        callHomeText= (TextView) fragmentLayout.findViewById(R.id.textViewCallHome);
        callHomeLabel = (TextView) fragmentLayout.findViewById(R.id.textViewCallHomeLabel);
        smsText= (TextView) fragmentLayout.findViewById(R.id.textViewSMS);
        smsLabel = (TextView) fragmentLayout.findViewById(R.id.textViewSMSLabel);
        dataText = (TextView) fragmentLayout.findViewById(R.id.textViewData);
        dataLabel = (TextView) fragmentLayout.findViewById(R.id.textViewDataLabel);
        moIddText = (TextView) fragmentLayout.findViewById(R.id.textViewMoIdd);
        moIddLabel = (TextView) fragmentLayout.findViewById(R.id.textViewMoIddLabel);
        mtText= (TextView) fragmentLayout.findViewById(R.id.textViewMT);
        mtLabel = (TextView) fragmentLayout.findViewById(R.id.textViewMTLabel);
        smsInText= (TextView) fragmentLayout.findViewById(R.id.textViewSmsIn);
        smsInLabel = (TextView) fragmentLayout.findViewById(R.id.textViewSmsInLabel);

        AppPreferences settings = new AppPreferences(getActivity());
        // operatorId is read only here, so a change to the saved home country takes effect only
        // when the view is recreated.
        operatorId = settings.getHomeCountryCode();

        // The initial number comes from the activity; onPhoneNumberReceived replaces it later.
        msisdn = ((MainActivity) getActivity()).getSelectedNumber();

        return fragmentLayout;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Any exception from dismissing is swallowed so that pausing always completes.
            messenger.dismissSnackbar();
        } catch (Exception e) {
            // nothing to do here
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        MainActivity mainActivity = (MainActivity) getActivity();

        mainActivity.setTitleText("Roaming Rates");

        mainActivity.setMenuItemIcon(-1);

        // Each resume clears the search text and hides the rates panel, so rates shown earlier are
        // not left on screen; selectedCountry keeps its value.
        countrySearch.setText("");
        ratesLayout.setVisibility(View.GONE);
    }

    /**
     * Needs selectedCountry and msisdn to be non-null. It repeats the visibility steps
     * CountryClickListener does, so the retry path also shows the spinner.
     */
    final void loadRates() {

        ratesLayout.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        progress.start();

        // The path carries mcc, mnc, the number without '+', operatorId and the country code. The
        // msisdn query value also drops the first match of the home dial code; for example,
        // '+44123' with dial code '44' becomes '123'.
        String url = "http://203.0.113.10/roamingapp/v1/roaminginfor/" + settings.getMcc() + "/" +
                settings.getMnc() + "/" + msisdn.replace("+", "") + "/" + operatorId +
                "/" + selectedCountry.getCode() + "?filter=msisdn_based" + "&msisdn=" +
                msisdn.replace("+","").replaceFirst(settings.getHomeDialCode(), "");

        RestRequest request = new RestRequest(url, HttpMethod.GET);
        request.addHeader(new RequestHeader("X-Service", "Middleware"));
        // Sets a cache max age of 60000 on the request; handleRatesResponse removes the cached
        // response again when its body cannot be used.
        request.setCacheMaxAge(60000);

        RestClient client = new RestClient(getActivity(), request, new RatesCallback(this));
        client.execute();
    }

    void handleRatesResponse(RestResponse response) {

        // Responses that arrive after the fragment is detached are dropped without touching views,
        // the snackbar or the progress spinner.
        if (isAdded() && getActivity() != null) {
            if (response.isSuccessful()) {
                try {
                    JSONObject json = new JSONObject(response.getResponseBody());
                    String visitedRegion = json.getString("VISITED COUNTRY");
                    // CX_ROAMING_BASE_PACKAGE holds the name of another top-level key, and that
                    // key's object carries the rate tables.
                    JSONObject baseRates = json.getJSONObject(json.getString("CX_ROAMING_BASE_PACKAGE"));
                    JSONObject countryRates;
                    // POSTPAID, in any letter case, reads the WITHOUTTAX table; every other
                    // package reads WITHTAX.
                    if (json.getString("CX_BASE_PACKAGE").equalsIgnoreCase("POSTPAID")) {
                        countryRates = baseRates.getJSONObject("WITHOUTTAX");
                    } else {
                        countryRates = baseRates.getJSONObject("WITHTAX");
                    }

                    // A missing rate key stops filling at that field but is only logged; the rates
                    // panel is still shown with the fields set so far.
                    try {
                        moslText.setText(countryRates.getString("MOSL"));
                        moslLabel.setText("Call within " + visitedRegion);
                        callHomeText.setText(countryRates.getString("CALLHOME"));
                        callHomeLabel.setText("Call Bangladesh");
                        smsText.setText(countryRates.getString("SMS"));
                        smsLabel.setText("Send SMS");
                        dataText.setText(countryRates.getString("DATA"));
                        dataLabel.setText("Data");
                        moIddText.setText(countryRates.getString("MOIDD"));
                        moIddLabel.setText("Call Other Countries");
                        smsInText.setText(countryRates.getString("SMS_IN"));
                        smsInLabel.setText("Get SMS");
                        mtText.setText(countryRates.getString("MT"));
                        mtLabel.setText("Receive Call");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ratesLayout.setVisibility(View.VISIBLE);
                } catch(Exception e) {
                    // A malformed body or a missing top-level key lands here. The cached response
                    // for this request is removed, and any failure of that removal is ignored. A
                    // generic try-again message is then shown without a retry action.
                    try {
                        RestClient.removeCachedResponse(getActivity(), response.getRequest());
                    } catch (Exception remError) {

                    }

                    e.printStackTrace();

                    messenger.showErrorMessage(R.string.error_generic_message_please_try_again);
                }
            } else {
                ratesLayout.setVisibility(View.GONE);
                int messageId = R.string.error_generic_message;
                // Status -4 picks the not-connected message, -6 or -7 picks the check-connection
                // message, and any other failure gets the generic one; each message offers a retry
                // that calls loadRates.
                if (response.getStatusCode() == -4) {
                    messageId = R.string.not_connected_to_internet;
                } else if (response.getStatusCode() == -6 || response.getStatusCode() == -7) {
                    messageId = R.string.check_connected_to_internet;
                }
                messenger.showMessageWithAction(messageId, new RatesRetryListener(this));
            }

            // Runs after both branches, so the spinner stops whatever the outcome.
            progress.setVisibility(View.GONE);
            progress.stop();
        }
    }

    /**
     * Returns one Country per country element directly under the countries root, in document
     * order; android.sax ignores elements at other paths. Any parse exception is logged and the
     * method returns null instead of a partial list.
     */
    private List parseCountries(String xmlData)
    {
        List countries = new ArrayList();

        RootElement root = new RootElement("countries");
        Element mappings = root.getChild("country");

        mappings.setStartElementListener(new CountryElementListener(this, countries));

        try {
            Xml.parse(xmlData, root.getContentHandler());
        } catch (Exception e) {
            e.printStackTrace();
            countries = null;
        }

        return countries;
    }

    private void loadCountryList()
    {
        try {
            // Reads the bundled asset into a string and parses it. An exception while opening,
            // reading or building the adapter is logged and leaves the search box without
            // suggestions or a click listener.
            List countries = parseCountries(DeviceUtils.readStream(getActivity().getAssets().open("operators/all_countries.xml")));

            countryAdapter = new CountryAdapter(getActivity(), R.layout.spinner_dropdown_item, countries);
            countryAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            countrySearch.setAdapter(countryAdapter);

            countrySearch.setOnItemClickListener(new CountryClickListener(this));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

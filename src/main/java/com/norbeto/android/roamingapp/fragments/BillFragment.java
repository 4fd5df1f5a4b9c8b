package com.norbeto.android.roamingapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbeto.android.http.HttpMethod;
import com.norbeto.android.http.RequestHeader;
import com.norbeto.android.http.RestClient;
import com.norbeto.android.http.RestRequest;
import com.norbeto.android.http.RestResponse;
import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.helpers.AppPreferences;
import com.norbeto.android.roamingapp.helpers.SnackbarHelper;
import com.norbeto.android.roamingapp.robi.R;
import com.norbeto.android.roamingapp.widgets.CustomProgress;

import org.json.JSONObject;

/**
 * Loads and shows the bill for one phone number. The number comes from the arguments first and is
 * replaced when onPhoneNumberReceived delivers a new one, which also reloads.
 */
public class BillFragment extends PhoneNumberReceiverFragment {

    // bill widgets
    private CustomProgress progressView;
    private RelativeLayout detailsLayout;
    private TextView timePeriodText;
    private TextView lastBillText;
    private TextView runningBillText;
    private TextView totalText;

    // the phone number to load the bill for
    private String phoneNumber;

    // error snackbar
    private SnackbarHelper errorSnackbar;

    /**
     * Needs the widgets from onCreateView and a non-null phoneNumber. Each call starts a new
     * request, and its result comes back later through BillResponseAdapter to showBill.
     */
    final void loadBill() {
        // initialise the progress view
        progressView.start();

        // show the progress view
        progressView.setVisibility(View.VISIBLE);
        // The details stay hidden until a response has been handled in showBill.
        detailsLayout.setVisibility(View.GONE);

        String instanceURL = "https://203.0.113.10";

        // Every "+" is removed, not only a leading one: "+1+2" becomes "12".
        String serviceURL = instanceURL + "/roamingapp/v1/connections/"+ phoneNumber.replace("+", "") + "/bill/info?lob=GSM";
        // create the REST request
        RestRequest accountRequest = new RestRequest(serviceURL, HttpMethod.GET);
        accountRequest.setCacheMaxAge(300000);
        accountRequest.addHeader(new RequestHeader("X-Service", "Middleware"));
        // create the REST client and execute the request
        RestClient accountClient = new RestClient(getActivity(), accountRequest, new BillResponseAdapter(this));
        accountClient.execute();
    }

    /**
     * Show the bill details or an error message from the response
     */
    void showBill(RestResponse response) {
        // check if the fragment is added to an activity
        if (this.isAdded() && getActivity() != null) {
            // The response can arrive after the fragment is detached. The guard above keeps
            // widgets and getActivity() untouched in that case.
            if (response.isSuccessful()) {
                // A missing key, a non-numeric amount, or a date shorter than ten characters
                // throws here, and the catch shows a retry snackbar instead. Each date keeps its
                // first ten characters, and the two are joined with " | ".
                try {
                    // get the data object
                    JSONObject jsonObject = new JSONObject(response.getResponseBody()).getJSONObject("getAllBillingInfoResponse");
                    //set text views
                    timePeriodText.setText(jsonObject.getString("last_bill_date").substring(0,10) + " | " + jsonObject.getString("outstanding_date").substring(0,10));
                    // "%.2f" rounds to two decimals after the currency text, so 1234.5 shows as
                    // the currency followed by "1234.50". The decimal mark follows the device
                    // locale.
                    lastBillText.setText(String.format("%s %.2f", new AppPreferences(getActivity()).getLocalCurrency(), jsonObject.getDouble("last_bill")));
                    runningBillText.setText(String.format("%s %.2f", new AppPreferences(getActivity()).getLocalCurrency(), jsonObject.getDouble("running_bill")));
                    totalText.setText(String.format("%s %.2f", new AppPreferences(getActivity()).getLocalCurrency(), jsonObject.getDouble("outstanding")));
                } catch (Exception e) {
                    e.printStackTrace();
                    // the malformed response is not kept, so a retry asks the server again
                    RestClient.removeCachedResponse(getActivity(), response.getRequest());
                    // show error snackbar
                    errorSnackbar.showMessageWithAction(R.string.error_generic_message, new BillRetryClickListener(this));
                }
                // show the details layout
                detailsLayout.setVisibility(View.VISIBLE);
            } else {
                // Drops the failed response from the cache so that a retry is not answered with
                // it. Any error while doing so is ignored, so the message below is still shown.
                try {
                    // remove the error response from cache
                    RestClient.removeCachedResponse(getActivity(), response.getRequest());
                } catch (Exception e) {
                }
                // generate the error message
                int errorMessage = R.string.error_generic_message;
                // -4 selects the not-connected message, and -6 or -7 select the check-connection
                // one. Any other failing code keeps the generic message.
                if (response.getStatusCode() == -4) {
                    errorMessage = R.string.not_connected_to_internet;
                } else if (response.getStatusCode() == -6 || response.getStatusCode() == -7) {
                    errorMessage = R.string.check_connected_to_internet;
                }
                // show the response error message
                errorSnackbar.showMessageWithAction(errorMessage, new BillErrorRetryClickListener(this));
            }
            // stop the progress view
            progressView.stop();
            // hide the progress view
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Create the fragment through this method: onCreateView reads the number from these arguments
     * and throws if they are missing.
     */
    public static BillFragment newInstance (String phoneNumber) {
        // create a new instance
        BillFragment billFragment = new BillFragment();
        // pass in the phone number
        Bundle bundle = new Bundle();
        bundle.putString("extraSelectedPhoneNumber", phoneNumber);
        billFragment.setArguments(bundle);

        // return the bill fragment
        return billFragment;
    }

    /**
     * loadBill touches the widgets, so this must only run after onCreateView has set them.
     */
    @Override
    protected void onPhoneNumberReceived(String phoneNumber) {
        // set the phone number
        this.phoneNumber = phoneNumber;
        // get the bill
        loadBill();
    }

    /**
     * The snackbar and every widget are set before loadBill runs, because the response handler
     * uses them once it arrives.
     */
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // get the phone number
        phoneNumber = getArguments().getString("extraSelectedPhoneNumber");
        // initialise the error snackbar
        errorSnackbar = new SnackbarHelper(getActivity(), R.id.coordinatorLayout);
        // inflate the view
        View rootView = inflater.inflate(R.layout.fragment_view_bill, container, false);
        // initialise the bill widgets
        detailsLayout = (RelativeLayout) rootView.findViewById(R.id.layoutDetails);
        progressView = (CustomProgress) rootView.findViewById(R.id.customProgress);
        timePeriodText = (TextView) rootView.findViewById(R.id.textViewTimePeriod);
        lastBillText = (TextView) rootView.findViewById(R.id.textViewLastBill);
        runningBillText = (TextView) rootView.findViewById(R.id.textViewRunningBill);
        totalText = (TextView) rootView.findViewById(R.id.textViewTotal);
        // load the bill
        loadBill();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // dismiss the snackbar
        try {
            // A failure while dismissing is ignored, so pausing carries on.
            errorSnackbar.dismissSnackbar();
        } catch (Exception e) {
        }
    }

    /**
     * The host must be MainActivity, since the cast throws otherwise.
     */
    @Override
    public void onResume() {
        super.onResume();
        // get the main activity instance
        MainActivity mainActivity = ( ( MainActivity ) getActivity() );
        // set the title text
        mainActivity.setTitleText(getString(R.string.bill_view_title));
        // remove menu item icon
        mainActivity.setMenuItemIcon(-1);
    }
}

/*
 * Shows a phone number's roaming spend and daily data usage. onCreateView fills a spinner with the
 * saved numbers, sets a 90-day date window and calls loadUsage, which POSTs that window for the
 * selected number. UsageCallback passes the reply to handleUsageResponse, which fills three
 * amounts and a usage bar or offers a retry. Picking another number, or a phone-number callback
 * that changes the spinner selection, reloads through onItemSelected, and the toolbar menu item
 * opens UsageCalculatorFragment. The startMillis/endMillis window is set once in onCreateView, so
 * reloads and retries reuse it.
 */
package com.norbeto.android.roamingapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.robi.R;
import com.norbeto.android.roamingapp.widgets.CustomProgress;
import com.norbeto.android.roamingapp.widgets.CustomProgressBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import com.norbeto.android.http.HttpMethod;
import com.norbeto.android.http.BodyType;
import com.norbeto.android.http.RequestHeader;
import com.norbeto.android.http.RestClient;
import com.norbeto.android.http.RestRequest;
import com.norbeto.android.http.RestResponse;
import com.norbeto.android.roamingapp.helpers.AppPreferences;
import com.norbeto.android.roamingapp.helpers.SnackbarHelper;

public class RoamingUsageFragment extends PhoneNumberReceiverFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Shown while a usage request is in flight; callers start it before loadUsage, and
     * handleUsageResponse stops it.
     */
    private CustomProgress loader;
    private Spinner numberSpinner;

    private RelativeLayout detailsLayout;

    private TextView unbilledAmountText;
    private TextView lastBillText;
    private TextView outstandingText;

    private CustomProgressBar usageBar;

    private TextView packageText;
    private TextView startLabel;
    private TextView endLabel;
    private TextView intermediateLabel;

    /**
     * Request window bounds in epoch milliseconds, set once in onCreateView to now and to 90 days
     * earlier.
     */
    private long startMillis;
    private long endMillis;

    /**
     * True only while onCreateView configures the spinner, so onItemSelected skips reloading
     * during that window.
     */
    private boolean initializing;

    private ArrayAdapter numberAdapter;

    private AppPreferences settings;
    private SnackbarHelper messenger;

    final void loadUsage() {
        try {
            // Spinner items are the comma-split saved numbers; the '+' is removed only for the URL
            // path.
            String number = numberSpinner.getSelectedItem().toString();

            // Both bounds are formatted as eight-digit yyyyMMdd strings using the device's default
            // locale and time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

            String url = "https://203.0.113.10/roamingapp/v1/roaminginfor/" + settings.getMcc() + "/" +
                    settings.getMnc() + "/" + number.replace("+", "");

            JSONObject json = new JSONObject();
            json.put("startdate", dateFormat.format(new Date(startMillis)));
            json.put("enddate", dateFormat.format(new Date(endMillis)));

            // Unlike the rates request, no cache max age is set here.
            RestRequest request = new RestRequest(url, HttpMethod.POST);
            request.addHeader(new RequestHeader("X-Service", "Middleware"));
            request.setBody(json.toString(), BodyType.JSON);

            RestClient client = new RestClient(getActivity(), request, new UsageCallback(this));
            client.execute();
        } catch (Exception e) {
            // Any exception while building or sending the request shows a try-again message with
            // no retry action.
            e.printStackTrace();

            messenger.showErrorMessage(R.string.error_generic_message_please_try_again);
        }
    }

    void handleUsageResponse(RestResponse response) {

        // Replies for a detached fragment are dropped entirely, including the loader update at the
        // end.
        if (isAdded() && getActivity() != null) {
            if (response.isSuccessful()) {
                try {
                    JSONObject json = new JSONObject(response.getResponseBody());
                    JSONObject data, daily;
                    // A usage object fills the three amount fields from its sms, voice and data
                    // strings; without it, all three show N/A.
                    if ((data = json.optJSONObject("usage")) != null) {
                        try {
                            // Each amount is parsed on its own. A positive value shows with two
                            // decimals ('3.5' becomes '3.50'), zero or a negative value shows
                            // '0.00', and a missing key or unparsable text shows 'N/A' without
                            // affecting the other two.
                            double last = Double.parseDouble(data.getString("sms"));
                            if (last > 0) {
                                unbilledAmountText.setText(String.format("%.2f", last));
                            } else {
                                unbilledAmountText.setText("0.00");
                            }
                        } catch (Exception e) {
                            unbilledAmountText.setText("N/A");
                        }

                        try {
                            double last = Double.parseDouble(data.getString("voice"));
                            if (last > 0) {
                                lastBillText.setText(String.format("%.2f", last));
                            } else {
                                lastBillText.setText("0.00");
                            }
                        } catch (Exception e) {
                            lastBillText.setText("N/A");
                        }

                        try {
                            double last = Double.parseDouble(data.getString("data"));
                            if (last > 0) {
                                outstandingText.setText(String.format("%.2f", last));
                            } else {
                                outstandingText.setText("0.00");
                            }
                        } catch (Exception e) {
                            outstandingText.setText("N/A");
                        }

                    } else {
                        unbilledAmountText.setText("N/A");
                        lastBillText.setText("N/A");
                        outstandingText.setText("N/A");
                    }

                    // The daily section is handled only when daily_usage holds a data object;
                    // otherwise the data content block stays as it was before the reply.
                    if (json.optJSONObject("daily_usage") != null &&
                            json.getJSONObject("daily_usage").optJSONObject("data") != null) {
                        daily = json.getJSONObject("daily_usage").getJSONObject("data");

                        try {
                            packageText.setText(daily.getString("bundle"));

                            String quota = daily.getString("daily_limit");
                            String used = daily.getString("usage");
                            // The data content block is revealed only after bundle, daily_limit
                            // and usage have all been read as strings.
                            getView().findViewById(R.id.layoutDataContent).setVisibility(View.VISIBLE);

                            try {
                                // Limit and usage must be whole numbers, optionally followed by
                                // 'MB'. Any other form, such as '1.5GB', throws
                                // NumberFormatException, which is swallowed and leaves the bar and
                                // end label as they were.
                                int limit = Integer.parseInt(quota.replace("MB", ""));
                                int usage = Integer.parseInt(used.replace("MB", ""));

                                // Over quota, for example limit 500 and usage 700: the bar's max
                                // becomes 700, primary progress stops at 500, secondary progress
                                // runs to 700, the end label shows the usage text and a middle
                                // label shows the quota.
                                if (usage > limit) {
                                    usageBar.setMax(usage);
                                    usageBar.setProgress(limit);
                                    usageBar.setSecondaryProgress(usage);
                                    endLabel.setText(used);
                                    intermediateLabel.setVisibility(View.VISIBLE);
                                    intermediateLabel.setText(quota);
                                    // keep the limit label between the start and end labels
                                    int markerPosition = (int) (usageBar.getProgressPosition()
                                            - intermediateLabel.getMeasuredWidth() / (float) 2);
                                    // The marker is centred at the bar's progress position minus
                                    // half the label's measured width, then clamped. If it falls
                                    // inside the start label's width it starts at that label's
                                    // right edge. If it passes the end label's left edge it ends
                                    // there. Otherwise it sits at the centred position.
                                    if (markerPosition < startLabel.getMeasuredWidth()) {
                                        intermediateLabel.setX(startLabel.getRight());
                                    } else if (markerPosition > endLabel.getLeft()) {
                                        intermediateLabel.setX(endLabel.getLeft()
                                                - intermediateLabel.getMeasuredWidth());
                                    } else {
                                        intermediateLabel.setX(markerPosition);
                                    }
                                } else {
                                    // Within quota the bar runs from 0 to limit with usage as
                                    // progress, secondary progress is cleared, and the middle
                                    // label is hidden but keeps its layout space.
                                    usageBar.setMax(limit);
                                    usageBar.setProgress(usage);
                                    usageBar.setSecondaryProgress(0);
                                    endLabel.setText(quota);
                                    intermediateLabel.setVisibility(View.INVISIBLE);
                                }
                            } catch (Exception e) {
                            }
                        } catch (Exception e) {
                            // If bundle, daily_limit or usage is missing, the cached response is
                            // dropped and a try-again message is shown; the amount fields keep
                            // what was set above.
                            try {
                                RestClient.removeCachedResponse(getActivity(), response.getRequest());
                            } catch (Exception remError) {

                            }

                            messenger.showErrorMessage(R.string.error_generic_message_please_try_again);

                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    // A body that is not valid JSON drops the cached response and shows a
                    // try-again message without a retry action.
                    try {
                        RestClient.removeCachedResponse(getActivity(), response.getRequest());
                    } catch (Exception remError) {

                    }

                    messenger.showErrorMessage(R.string.error_generic_message_please_try_again);

                    e.printStackTrace();
                }
            } else {
                int messageId = R.string.error_generic_message;
                // Status -4 selects the not-connected text, -6 or -7 selects the check-connection
                // text, and anything else gets the generic one; the retry action calls loadUsage
                // again.
                if (response.getStatusCode() == -4) {
                    messageId = R.string.not_connected_to_internet;
                } else if (response.getStatusCode() == -6 || response.getStatusCode() == -7) {
                    messageId = R.string.check_connected_to_internet;
                }
                messenger.showMessageWithAction(messageId, new UsageRetryListener(this));
            }

            // Details become visible on every reply that reaches an attached fragment, failures
            // included, and the loader is stopped.
            detailsLayout.setVisibility(View.VISIBLE);

            loader.stop();
            loader.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPhoneNumberReceived(String number) {
        // Moves the spinner to the main number saved in settings; a changed selection reaches
        // onItemSelected, which reloads usage. If no item matches, the selection stays where it
        // is.
        String selected = settings.getMainPhoneNumber();
        for (int i = 0; i < numberAdapter.getCount(); i ++) {
            if (((String) numberAdapter.getItem(i)).equals(selected)) {
                numberSpinner.setSelection(i);
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the toolbar menu item, which onResume wires to this listener, is handled; it opens
        // UsageCalculatorFragment.
        switch (view.getId()) {
            case R.id.imageViewMenuItem:
                ((MainActivity) getActivity()).showFragment(new UsageCalculatorFragment());
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {

        View fragmentLayout = inflater.inflate(R.layout.fragment_roaming_usage, container, false);

        settings = new AppPreferences(getActivity());
        messenger = new SnackbarHelper(getActivity(), R.id.coordinatorLayout);

        initializing = true;

        // Saved numbers are stored comma-separated, and each piece becomes a spinner row as is;
        // for example, '+1,+2' gives the rows '+1' and '+2'.
        String[] numbers = settings.getPhoneNumber().split(",");

        numberAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, numbers);
        numberAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        numberSpinner = (Spinner) fragmentLayout.findViewById(R.id.spinnerNumbers);
        numberSpinner.setAdapter(numberAdapter);

        String defaultNumber = settings.getMainPhoneNumber();
        // Preselects the saved main number without animation; if none matches, the spinner keeps
        // its first row.
        for (int i = 0; i < numbers.length; i ++) {
            if (numbers[i].equals(defaultNumber)) {
                numberSpinner.setSelection(i, false);
                break;
            }
        }

        numberSpinner.setOnItemSelectedListener(this);

        initializing = false;

        Calendar calendar = Calendar.getInstance();
        // The window covers the 90 days up to now; for example, a request made on day 100 of a
        // year starts on day 10.
        endMillis = calendar.getTimeInMillis();
        calendar.add(Calendar.DAY_OF_YEAR, -90);
        startMillis = calendar.getTimeInMillis();

        detailsLayout = (RelativeLayout) fragmentLayout.findViewById(R.id.layoutDetails);
        loader = (CustomProgress) fragmentLayout.findViewById(R.id.customProgress);

        unbilledAmountText = (TextView) fragmentLayout.findViewById(R.id.textViewUnbilledAmount);
        lastBillText = (TextView) fragmentLayout.findViewById(R.id.textViewLastBillAmount);
        outstandingText = (TextView) fragmentLayout.findViewById(R.id.textViewOutstanding);
        packageText = (TextView) fragmentLayout.findViewById(R.id.textViewPackage);
        usageBar = (CustomProgressBar) fragmentLayout.findViewById(R.id.progressBarDataUsage);
        startLabel = (TextView) fragmentLayout.findViewById(R.id.textViewStart);
        endLabel = (TextView) fragmentLayout.findViewById(R.id.textViewEnd);
        intermediateLabel = (TextView) fragmentLayout.findViewById(R.id.textViewIntermediate);

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -3);

        // The data block and details start hidden with the loader running; handleUsageResponse
        // reveals them.
        fragmentLayout.findViewById(R.id.layoutDataContent).setVisibility(View.GONE);
        detailsLayout.setVisibility(View.GONE);
        loader.setVisibility(View.VISIBLE);
        loader.start();

        // loadUsage runs only after every view is bound, since the reply handler writes to all of
        // them.
        loadUsage();

        return fragmentLayout;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Ignored while initializing. Otherwise it hides the previous results and shows the loader
        // before reloading for the newly selected number.
        if (! initializing) {
            detailsLayout.setVisibility(View.GONE);

            // The data block is looked up through the activity, and the passed item view variable
            // is reused to hold it.
            view = getActivity().findViewById(R.id.layoutDataContent);
            view.setVisibility(View.GONE);

            loader.setVisibility(View.VISIBLE);
            loader.start();

            loadUsage();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Any exception from dismissing the snackbar is swallowed so that pausing always finishes.
        try {
            messenger.dismissSnackbar();
        } catch (Exception e) {
            // nothing to do here
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        MainActivity mainActivity = (MainActivity) getActivity();

        mainActivity.setTitleText("Roaming Usage");
        // Each resume reinstalls the calculator icon and this fragment as the menu-item listener,
        // replacing whatever another screen set.
        mainActivity.setMenuItemIcon(R.drawable.ic_calculator);
        mainActivity.setMenuItemClickListener((View.OnClickListener) this);
    }
}

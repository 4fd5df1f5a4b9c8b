/*
 * Runs a car-hire live-price search in two requests and lists the results. onCreate calls
 * requestLivePrices, which builds the session request from intent extras. handleSessionResponse
 * turns the Location header into pollUrl and posts TaxiSearchRefreshRunnable one second later.
 * pollLivePrices fetches pollUrl, and handlePollResponse passes a successful body to
 * TaxiResultsParser on a background thread. The progress view starts once and is stopped, with a
 * toast, on each failure path here. Tapping a list item opens that plan's deep link.
 */
package com.norbeto.android.roamingapp.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.norbeto.android.http.HttpMethod;
import com.norbeto.android.http.RestClient;
import com.norbeto.android.http.RestRequest;
import com.norbeto.android.http.RestResponse;
import com.norbeto.android.roamingapp.model.PlanDetails;
import com.norbeto.android.roamingapp.robi.R;
import com.norbeto.android.roamingapp.widgets.CustomProgress;

import java.util.List;

public class TaxiSearchResultActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * sessionPath, apiKey and pollUrl are set only by handleSessionResponse, so pollLivePrices
     * must not run before it.
     */
    private String sessionPath;
    private String apiKey;
    private String pollUrl;
    ListView resultsList;
    CustomProgress progressView;
    int retryCount;

    /**
     * The intent extras fill the path in this order: pickup place, drop-off place, pickup time,
     * drop-off time. A missing extras bundle throws inside the try and takes the error branch.
     */
    final void requestLivePrices() {
        try {
            final String restUrl = "https://partners.api.skyscanner.net/apiservices/carhire/liveprices/v2/US/USD/en-US/"
                    + getIntent().getExtras().getString("pickupPlaceId")
                    + "/" + getIntent().getExtras().getString("dropoffPlaceId") + "/"
                    + getIntent().getExtras().getString("pickupDateTime") + "/"
                    + getIntent().getExtras().getString("dropoffDateTime")
                    + "/21?apikey=YOUR_SKYSCANNER_API_KEY"
                    + "&userip=127.0.0.1";

            final RestRequest req = new RestRequest(restUrl, HttpMethod.GET);
            final RestClient rc = new RestClient(this, req, new TaxiSearchResponseHandler(this));

            // Shown and started before the request so the spinner is visible while the session is
            // created.
            progressView.setVisibility(View.VISIBLE);
            progressView.start();
            rc.execute();
        } catch (final Exception e) {
            e.printStackTrace();

            progressView.stop();
            progressView.setVisibility(View.GONE);

            Toast.makeText(this, getString(R.string.error_generic_message_please_try_again), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Package-private, like the other handle methods, so that classes in this package holding the
     * activity can call it.
     */
    final void handleSessionResponse(final RestResponse restResponse) {
        try {
            if (restResponse.isSuccessful()) {
                final List<String> location = restResponse.getHeaderValues("Location");

                // Only the first Location value is used.
                String mLocation = location.get(0);

                // Once the fixed service prefix is removed, a value such as prefix + "S1?apikey=K"
                // becomes "S1?apikey=K". The split gives session path "S1" and key "K"; with no
                // "?apikey=" present, parts[1] throws and the catch shows the error.
                mLocation = mLocation.replace("/apiservices/carhire/liveprices/v2/", "");

                final String[] parts = mLocation.split("\\?apikey=");
                sessionPath = parts[0];
                apiKey = parts[1];

                pollUrl = "https://partners.api.skyscanner.net/apiservices/carhire/liveprices/v2/"
                        + sessionPath + "?apiKey=" + apiKey;

                // The first poll waits one second; new Handler() binds to the looper of the thread
                // calling this method.
                new Handler().postDelayed(new TaxiSearchRefreshRunnable(this), 1000);
            } else {
                progressView.stop();
                progressView.setVisibility(View.GONE);

                Toast.makeText(this, getString(R.string.error_generic_message_please_try_again), Toast.LENGTH_LONG).show();
            }
        } catch (final Exception e) {
            e.printStackTrace();

            progressView.stop();
            progressView.setVisibility(View.GONE);

            Toast.makeText(this, getString(R.string.error_generic_message_please_try_again), Toast.LENGTH_LONG).show();
        }
    }

    final void pollLivePrices() {
        try {
            final RestRequest req = new RestRequest(pollUrl, HttpMethod.GET);
            final RestClient rc = new RestClient(this, req, new TaxiSearchResultHandler(this));

            rc.execute();

        } catch (final Exception e) {
            e.printStackTrace();

            progressView.stop();
            progressView.setVisibility(View.GONE);

            Toast.makeText(this, getString(R.string.error_generic_message_please_try_again), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A successful poll is parsed off the main thread. On failure the list is hidden, and a 304
     * status is reported as no taxis found while any other status gets the generic error.
     */
    final void handlePollResponse(final RestResponse restResponse) {
        if (restResponse.isSuccessful()) {
            final Thread thread = new Thread(new TaxiResultsParser(this, restResponse));
            thread.start();
        } else {
            progressView.stop();
            progressView.setVisibility(View.GONE);

            resultsList.setVisibility(View.GONE);

            if (restResponse.getStatusCode() == 304) {
                Toast.makeText(this, getString(R.string.no_taxis_found), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, getString(R.string.error_generic_message_please_try_again), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Applies the mirror of the slide used on entry, so leaving slides the screen out to the
        // right.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Entry slide; pairs with the reverse animation in onBackPressed.
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

        setContentView(R.layout.activity_taxi_search_result);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            final ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        resultsList = (ListView) findViewById(R.id.listView);
        progressView = (CustomProgress) findViewById(R.id.customProgress);

        requestLivePrices();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The adapter's items must be PlanDetails. The deep link opens with an ACTION_VIEW intent,
        // and an exception such as no app to handle it is caught and shown as an error toast.
        final PlanDetails plan = (PlanDetails) parent.getAdapter().getItem(position);

        try {
            final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(plan.getDeeplinkUrl()));
            startActivity(i);
        } catch (final Exception e) {
            e.printStackTrace();

            progressView.stop();
            progressView.setVisibility(View.GONE);

            Toast.makeText(this, getString(R.string.error_generic_message_please_try_again), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as handled so the home case returns true; other items return the superclass
        // result.
        boolean handled = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }
}

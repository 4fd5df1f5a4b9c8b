/*
 * Runs a flight price search and lists the results. launchSearch packs the search parameters into
 * intent extras, and onCreate posts them as a form to a pricing service. On a successful reply, a
 * task is scheduled one second later with that response. fetchResults issues a GET on resultsUrl,
 * and a successful reply is parsed on a separate thread by a parser given this activity. Of the
 * package-visible fields, this class assigns only resultsList and progress, and fetchResults reads
 * resultsUrl, so resultsUrl must be set before that call. List items call back onBook and
 * onDetails.
 */
package com.norbeto.android.roamingapp.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.norbeto.android.http.HttpMethod;
import com.norbeto.android.http.RestClient;
import com.norbeto.android.http.RestRequest;
import com.norbeto.android.http.RestResponse;
import com.norbeto.android.roamingapp.adapter.FlightAdapter;
import com.norbeto.android.roamingapp.adapter.FlightListener;
import com.norbeto.android.roamingapp.model.FlightDetails;
import com.norbeto.android.roamingapp.robi.R;
import com.norbeto.android.roamingapp.widgets.CustomProgress;

import okhttp3.FormBody;

public class FlightSearchResultActivity extends AppCompatActivity implements FlightListener {
    ListView resultsList;
    FlightAdapter resultsAdapter;
    CustomProgress progress;
    int pollAttempts;
    String resultsUrl;

    /**
     * Counts and class are passed as strings because they go straight into the form body. These
     * extra keys must match the ones read in requestFlightPricing and onDetails.
     */
    public static void launchSearch(Context _context, String fromPlaceId, String toPlaceId, String departureDate, String arrivalDate, String adultCount, String childCount, String cabinClass) {
        Intent intent = new Intent(_context, FlightSearchResultActivity.class);
        intent.putExtra("extraFromPlaceID", fromPlaceId);
        intent.putExtra("extraToPlaceID", toPlaceId);
        intent.putExtra("extraDepartureDate", departureDate);
        intent.putExtra("extraArrivalDate", arrivalDate);
        intent.putExtra("extraAdultCount", adultCount);
        intent.putExtra("extraChildCount", childCount);
        intent.putExtra("extraCabinClass", cabinClass);
        _context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_flight_search_result);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);

        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        resultsList = (ListView) findViewById(R.id.listView);
        progress = (CustomProgress) findViewById(R.id.customProgress);

        requestFlightPricing();
    }

    final void requestFlightPricing() {
        try {
            FormBody.Builder body = new FormBody.Builder();

            body.add("apiKey", "YOUR_SKYSCANNER_API_KEY");
            body.add("country", "US");
            body.add("currency", "USD");
            body.add("locale", "en-US");

            body.add("originplace", getIntent().getStringExtra("extraFromPlaceID"));
            body.add("destinationplace", getIntent().getStringExtra("extraToPlaceID"));

            body.add("outbounddate", getIntent().getStringExtra("extraDepartureDate"));

            // The return date is optional and is sent only when present and non-empty. A missing
            // extra returns null, and the resulting exception is swallowed by this inner catch, so
            // a one-way search carries on.
            try {
                if (!getIntent().getStringExtra("extraArrivalDate").isEmpty()) {
                    body.add("inbounddate", getIntent().getStringExtra("extraArrivalDate"));
                }
            } catch (Exception _e) {
            }

            body.add("cabinclass", getIntent().getStringExtra("extraCabinClass"));
            body.add("adults", getIntent().getStringExtra("extraAdultCount"));
            body.add("children", getIntent().getStringExtra("extraChildCount"));

            RestRequest request = new RestRequest("https://partners.api.skyscanner.net/apiservices/pricing/v1.0", HttpMethod.POST);
            request.skipDefaultHeaders();
            request.setFormBody(body.build());

            RestClient client = new RestClient(this, request, new FlightSearchResultCallback(this));

            // The spinner is shown and the list hidden before the call; each failure path below
            // stops the spinner again.
            progress.start();
            progress.setVisibility(View.VISIBLE);
            resultsList.setVisibility(View.GONE);

            client.execute();
        } catch (Exception e) {
            e.printStackTrace();

            progress.stop();
            progress.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.error_generic_message_please_try_again), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A successful reply does not load results directly. The reply is handed to a task posted one
     * second later through a Handler on the calling thread's looper. A failure just ends the
     * spinner and shows an error.
     */
    void onPricingResponse(RestResponse _response) {
        if (_response.isSuccessful()) {
            new Handler().postDelayed(new FlightLocationRedirectTask(this, _response), 1000);
        } else {
            progress.stop();
            progress.setVisibility(View.GONE);

            Toast.makeText(this, getString(R.string.error_generic_message_please_try_again), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Polls the results address. Its reply reaches onResultsResponse through the poll callback.
     */
    final void fetchResults() {
        try {
            RestRequest request = new RestRequest(resultsUrl, HttpMethod.GET);
            request.skipDefaultHeaders();
            RestClient client = new RestClient(this, request, new FlightPollResultCallback(this));
            client.execute();
        } catch (Exception e) {
            e.printStackTrace();

            progress.stop();
            progress.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.error_generic_message_please_try_again), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A success hands the reply to a new thread, off the caller's thread. On failure the list
     * stays hidden; a 304 status is shown as no flights found and any other status as a generic
     * error.
     */
    void onResultsResponse(RestResponse _response) {
        if (_response.isSuccessful()) {
            new Thread(new FlightResultsParser(this, _response)).start();
        } else {
            progress.stop();
            progress.setVisibility(View.GONE);
            resultsList.setVisibility(View.GONE);

            if (_response.getStatusCode() == 304) {
                Toast.makeText(this, getString(R.string.no_flights_found), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, getString(R.string.error_generic_message_please_try_again), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens the deep link as an ACTION_VIEW intent only when it is non-empty. An exception, such
     * as no app able to handle the link, is reported with a toast.
     */
    @Override
    public void onBook(FlightDetails _details) {
        try {
            if ((_details.getDeeplinkUrl() != null) && (_details.getDeeplinkUrl().length() > 0)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(_details.getDeeplinkUrl())));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.error_generic_message_please_try_again), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Forwards the passenger counts from this screen's extras to the details screen. The infant
     * count is always sent as '0' because the search here never takes one.
     */
    @Override
    public void onDetails(FlightDetails _details) {
        try {
            Intent intent = new Intent(this, SkyScannerFlightDetailsActivity.class);
            intent.putExtra("extraFlightDetails", _details);
            intent.putExtra("extraAdultCount", getIntent().getStringExtra("extraAdultCount"));
            intent.putExtra("extraChildCount", getIntent().getStringExtra("extraChildCount"));
            intent.putExtra("extraInfantCount", "0");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.error_generic_message_please_try_again), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem m_item) {
        boolean onOptionsItemFlag;

        switch (m_item.getItemId()) {
            case android.R.id.home:
                finish();
                onOptionsItemFlag = true;
                break;
            default:
                onOptionsItemFlag = super.onOptionsItemSelected(m_item);
        }

        return onOptionsItemFlag;
    }
}

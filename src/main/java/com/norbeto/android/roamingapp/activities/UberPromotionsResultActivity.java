/*
 * Looks up ride promotions between two map points passed in the intent and shows them in a list.
 * onCreate sets up the toolbar and the list, then requestPromotions starts the progress view and
 * sends a GET built from the pick-up and drop-off coordinates. handlePromotionsResponse takes the
 * response, fills the list or shows a toast, and stops the progress view. Tapping any item opens a
 * sign-up page in whatever app handles it.
 */
package com.norbeto.android.roamingapp.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.norbeto.android.http.HttpMethod;
import com.norbeto.android.http.RestClient;
import com.norbeto.android.http.RestRequest;
import com.norbeto.android.http.RestResponse;
import com.norbeto.android.roamingapp.adapter.PromotionsAdapter;
import com.norbeto.android.roamingapp.model.UberPromotion;
import com.norbeto.android.roamingapp.robi.R;
import com.norbeto.android.roamingapp.helpers.DeviceUtils;
import com.norbeto.android.roamingapp.widgets.CustomProgress;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UberPromotionsResultActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private ListView promotionsList;
    /**
     * Assigned in requestPromotions rather than onCreate, so handlePromotionsResponse relies on
     * requestPromotions having run first.
     */
    private CustomProgress progressView;

    private void requestPromotions() {
        progressView = (CustomProgress) findViewById(R.id.customProgress);
        progressView.start();

        try {
            // Both LatLng extras are needed; if either is missing, reading its fields throws
            // inside the try and the exception is only logged.
            final LatLng pickUpPlace = getIntent().getParcelableExtra("extraPickUpPlace");
            final LatLng dropOffPlace = getIntent().getParcelableExtra("extraDropOffPlace");

            // Coordinates are appended as Java's default double text, for example 51.5 and -0.12.
            final String url = "https://api.uber.com/v1/promotions?server_token="
                    + "YOUR_UBER_SERVER_TOKEN"
                    + "&start_latitude=" + pickUpPlace.latitude
                    + "&start_longitude=" + pickUpPlace.longitude
                    + "&end_latitude=" + dropOffPlace.latitude
                    + "&end_longitude=" + dropOffPlace.longitude;

            final RestRequest req = new RestRequest(url, HttpMethod.GET);
            req.skipDefaultHeaders();

            final RestClient rc = new RestClient(this, req, new UberPromotionsResultCallback(this));
            rc.execute();

        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    final void handlePromotionsResponse(final RestResponse restResponse) {
        if (restResponse.isSuccessful()) {
            try {
                final ArrayList<UberPromotion> uberPromotions = new ArrayList<UberPromotion>();
                // The body is read as a single object, so the list holds exactly one promotion.
                // value is read as a double and the other fields as strings; a missing field
                // raises JSONException, which is logged and skips the list setup.
                final JSONObject promoObj = new JSONObject(restResponse.toString());
                uberPromotions.add(new UberPromotion(promoObj.getString("display_text"), promoObj.getString("type"),
                        promoObj.getString("localized_value"), promoObj.getDouble("value"), promoObj.getString("currency_code")));

                final PromotionsAdapter adapter = new PromotionsAdapter(this, R.layout.item_list_uber_promotions, uberPromotions);
                promotionsList.setAdapter(adapter);
                promotionsList.setOnItemClickListener(this);
                // The list is revealed only after its adapter and click listener are in place.
                promotionsList.setVisibility(View.VISIBLE);

            } catch (final JSONException e) {
                e.printStackTrace();
            }

        } else {
            // A 422 status is reported as no promotions found; any other failure gets the generic
            // error.
            if (restResponse.getStatusCode() == 422) {
                Toast.makeText(this, getString(R.string.no_promotions_found), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, getString(R.string.error_generic_message_please_try_again), Toast.LENGTH_LONG).show();
            }
        }

        // Reached on every path through this method, including a parse failure, so the progress
        // view stops once any response arrives.
        progressView.stop();
        progressView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_uber_promotions_result);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            final ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);

            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
            // The negative bottom margin equals the inset measured from the toolbar's background,
            // so the content below moves up by that amount and overlaps it.
            layoutParams.setMargins(0, 0, 0, -DeviceUtils.measureBottomInset(toolbar.getBackground()));
        }

        promotionsList = (ListView) findViewById(R.id.listView);

        requestPromotions();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://m.uber.com/sign-up?client_id=YOUR_UBER_CLIENT_ID"));
            startActivity(intent);
        } catch (final Exception e) {
            e.printStackTrace();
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

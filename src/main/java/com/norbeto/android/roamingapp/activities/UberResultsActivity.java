/*
 * Lists ride products for a pickup point and opens the chosen product in the Uber app. onCreate
 * reads the pickup and drop-off places and their nicknames from the intent, starts a progress view
 * and sends a GET request for products at the pickup coordinates. handleProductsResponse parses
 * the product list into RideOption objects, fills the list through ProductAdapter and registers
 * this activity as the item-click listener. onItemClick builds a deep link from both places and
 * the tapped product, and falls back to a sign-up page in the browser when the app is absent.
 */
package com.norbeto.android.roamingapp.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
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
import com.norbeto.android.roamingapp.adapter.ProductAdapter;
import com.norbeto.android.roamingapp.helpers.DeviceUtils;
import com.norbeto.android.roamingapp.model.RideOption;
import com.norbeto.android.roamingapp.robi.R;
import com.norbeto.android.roamingapp.widgets.CustomProgress;
import com.google.android.gms.maps.model.LatLng;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UberResultsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener
{
    /**
     * Both places are read from intent extras in onCreate and used for the request and the deep
     * link.
     */
    private LatLng pickUpPlace;
    private LatLng dropOffPlace;

    private String pickUpNickname;
    private String dropOffNickname;

    private ListView listView;
    private CustomProgress progressView;

    /**
     * Null until a products response parses; onItemClick can rely on it because the click listener
     * is registered only after it is assigned.
     */
    private ProductAdapter productAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uber_results);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null)
        {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
            // A negative bottom margin equal to the background's measured bottom inset lets the
            // following content overlap the toolbar by that amount.
            params.setMargins(0, 0, 0, -DeviceUtils.measureBottomInset(toolbar.getBackground()));
        }
        pickUpPlace = getIntent().getParcelableExtra("extraPickUpPlace");
        pickUpNickname = getIntent().getStringExtra("extraPickUpNickname");
        dropOffPlace = getIntent().getParcelableExtra("extraDropOffPlace");
        dropOffNickname = getIntent().getStringExtra("extraDropOffNickname");
        listView = (ListView) findViewById(R.id.listView);
        progressView = (CustomProgress) findViewById(R.id.customProgress);
        // Started before the request is sent; handleProductsResponse stops and hides it on success
        // and on failure.
        progressView.start();
        try
        {
            // Coordinates use Java's default double formatting, so a pickup latitude of 23.8
            // appends latitude=23.8.
            String urlString = "https://api.uber.com/v1/products?server_token=" + "YOUR_UBER_SERVER_TOKEN" + "&latitude=" + pickUpPlace.latitude + "&longitude=" + pickUpPlace.longitude;
            RestRequest request = new RestRequest(urlString, HttpMethod.GET);
            request.skipDefaultHeaders();
            RestClient restClient = new RestClient(this, request, new UberResultsCallback(this));
            restClient.execute();
        }
        catch (Exception e)
        {
            // Any exception while building or sending the request is only printed, and the
            // progress view keeps running.
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
    {
        try
        {
            // Nicknames are encoded as UTF-8 because they can hold spaces and symbols, while
            // coordinates go in unencoded. A null nickname makes URLEncoder throw, which ends in
            // the generic catch below.
            String deepLinkString = "uber://?client_id=" + "YOUR_UBER_SERVER_TOKEN" + "&action=setPickup" + "&pickup[latitude]=" + pickUpPlace.latitude + "&pickup[longitude]=" + pickUpPlace.longitude + "&pickup[nickname]=" + URLEncoder.encode(pickUpNickname, "UTF-8") + "&dropoff[latitude]=" + dropOffPlace.latitude + "&dropoff[longitude]=" + dropOffPlace.longitude + "&dropoff[nickname]=" + URLEncoder.encode(dropOffNickname, "UTF-8") + "&product_id=" + productAdapter.getItem(position).getProductId();

            // Throws NameNotFoundException when the Uber app is not installed
            getPackageManager().getPackageInfo("com.ubercab", PackageManager.GET_ACTIVITIES);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(deepLinkString));
            startActivity(intent);
        }
        catch (PackageManager.NameNotFoundException err)
        {
            // Must come before the Exception catch, because Java rejects a catch that an earlier,
            // broader one makes unreachable.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://m.uber.com/sign-up?client_id=YOUR_UBER_CLIENT_ID"));
            startActivity(intent);
        }
        catch (Exception e)
        {
            // Covers other failures, such as no activity able to handle the view intent.
            Toast.makeText(this, getString(R.string.error_generic_message_please_try_again), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean returnValue;
        switch (item.getItemId())
        {
        case android.R.id.home:
            finish();
            returnValue = true;
            break;
        default:
            returnValue = super.onOptionsItemSelected(item);
            break;
        }
        return returnValue;
    }

    /**
     * Expects a JSON body with a products array in which every product has product_id,
     * display_name, capacity, image and description; otherwise getString or getInt throws.
     */
    final void handleProductsResponse(RestResponse response)
    {
        if (response.isSuccessful())
        {
            try
            {
                ArrayList<RideOption> options = new ArrayList<RideOption>();
                JSONObject jsonObject = new JSONObject(response.toString());
                JSONArray rideOptions = jsonObject.getJSONArray("products");
                for (int i = 0; i < rideOptions.length(); i++)
                {
                    JSONObject ride = rideOptions.getJSONObject(i);
                    // optJSONObject returns null when price_details is absent, and that selects
                    // the branch below.
                    JSONObject rideDetails = ride.optJSONObject("price_details");
                    if (rideDetails != null)
                    {
                        options.add(new RideOption(ride.getString("product_id"), ride.getString("display_name"), ride.getInt("capacity"), ride.getString("image"), DeviceUtils.capitalizeSegments(ride.getString("description")), rideDetails.getDouble("cost_per_distance"), rideDetails.getDouble("minimum"), rideDetails.getDouble("cost_per_minute"), rideDetails.getString("currency_code"), rideDetails.getString("distance_unit")));
                    }
                    else
                    {
                        // Without price details, the costs are 0 and the currency and distance
                        // unit are empty strings, so the product is still listed.
                        options.add(new RideOption(ride.getString("product_id"), ride.getString("display_name"), ride.getInt("capacity"), ride.getString("image"), DeviceUtils.capitalizeSegments(ride.getString("description")), 0, 0, 0, "", ""));
                    }
                }
                productAdapter = new ProductAdapter(this, R.layout.item_list_uber_product, options);
                listView.setAdapter(productAdapter);
                listView.setOnItemClickListener(this);
                listView.setVisibility(View.VISIBLE);
            }
            catch (JSONException e)
            {
                // One malformed product abandons the whole list, so no adapter or click listener
                // is set.
                e.printStackTrace();
            }
        }
        else
        {
            Toast.makeText(this, getString(R.string.error_generic_message_please_try_again), Toast.LENGTH_LONG).show();
        }
        // Runs after either branch, so progress ends even on an error response or a parse failure.
        progressView.stop();
        progressView.setVisibility(View.GONE);
    }
}

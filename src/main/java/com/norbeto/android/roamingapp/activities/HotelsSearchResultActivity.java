/*
 * Runs a hotel price search in two stages and lists the results. startSearch sends the search
 * request built from the intent's place, dates, adult and room counts. onSearchRedirect takes that
 * response, reads the session key and encrypted API key from its Location header and builds the
 * prices URL. It then schedules a refresh task one second later; pollPrices requests prices from
 * that URL, and parsePriceResponse hands a successful response to a background parser thread.
 * Tapping a result opens HotelDetailsActivity with the hotel id plus the same session key and API
 * key.
 */
package com.norbeto.android.roamingapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.norbeto.android.roamingapp.model.RoamingOffer;
import com.norbeto.android.roamingapp.robi.R;
import com.norbeto.android.roamingapp.widgets.CustomProgress;

public class HotelsSearchResultActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
	ListView resultList;
	CustomProgress progress;
	/**
	 * Set by onSearchRedirect and later passed to the details screen, so both screens use the same
	 * session.
	 */
	private String sessionKey;
	private String apiKey;
	/**
	 * Null until onSearchRedirect runs, so pollPrices must only be called after it.
	 */
	private String pricesUrl;
	int resultCount;

	final void startSearch() {
		// The "placeId" extra is used as the location path segment of the search URL.
		String latLng = getIntent().getExtras().getString("placeId");
		String checkIn = getIntent().getExtras().getString("checkIn");
		String checkOut = getIntent().getExtras().getString("checkOut");
		String adults = getIntent().getExtras().getString("adults");
		String rooms = getIntent().getExtras().getString("rooms");

		try {
			// Market, currency and locale are fixed path segments, followed by location, check-in,
			// check-out, adults and rooms.
			String requestUrl = "https://partners.api.skyscanner.net/apiservices/hotels/liveprices/v2" + "/US/USD/en-US" + "/" + latLng + "/" + checkIn + "/" + checkOut + "/" + adults + "/" + rooms + "?apikey=YOUR_API_KEY";
			RestRequest restRequest = new RestRequest(requestUrl, HttpMethod.GET);
			restRequest.skipDefaultHeaders();
			RestClient client = new RestClient(this, restRequest, new HotelsSearchResultCallback(this));
			// The progress widget starts here and stays visible through the redirect and polling
			// stages until a failure or the parser finishes.
			progress.setVisibility(View.VISIBLE);
			progress.start();
			client.execute();
		} catch (Exception e) {
			e.printStackTrace();
			progress.stop();
			progress.setVisibility(View.GONE);
			Toast.makeText(this, this.getString(R.string.error_generic_message_please_try_again), Toast.LENGTH_LONG).show();
		}
	}

	final void onSearchRedirect(RestResponse response) {
		if (response.isSuccessful()) {
			// The Location header carries the session key and the encrypted API key used for polling
			String location = response.getHeaderValues("Location").get(0);
			// Strips the path prefix, then splits at "?apikey=", e.g.
			// "/apiservices/hotels/liveprices/v2/S1?apikey=K9" gives sessionKey "S1" and apiKey
			// "K9".
			String[] split = location.replace("/apiservices/hotels/liveprices/v2/", "").split("\\?apikey=");
			sessionKey = split[0];
			apiKey = split[1];
			pricesUrl = "https://partners.api.skyscanner.net/apiservices/hotels/liveprices/v2/" + sessionKey + "?apiKey=" + apiKey;
			// The Handler is tied to the looper of the thread that calls this method, so the
			// refresh task runs there after a 1000 ms delay.
			new Handler().postDelayed(new HotelsRefreshTask(this), 1000);
		}
		else {
			progress.stop();
			progress.setVisibility(View.GONE);
			Toast.makeText(this, this.getString(R.string.error_generic_message_please_try_again), Toast.LENGTH_LONG).show();
		}
	}

	final void pollPrices() {
		try {
			RestRequest restRequest = new RestRequest(pricesUrl, HttpMethod.GET);
			restRequest.skipDefaultHeaders();
			RestClient client = new RestClient(this, restRequest, new HotelsResponseCallback(this));
			client.execute();
		} catch (Exception e) {
			e.printStackTrace();
			progress.stop();
			progress.setVisibility(View.GONE);
			Toast.makeText(this, this.getString(R.string.error_generic_message_please_try_again), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Parsing runs on a new thread so that large responses do not block the UI thread.
	 */
	final void parsePriceResponse(RestResponse response) {
		if (response.isSuccessful()) {
			Thread thread = new Thread(new HotelsResultsParser(this, response));
			thread.start();
		} else {
			progress.stop();
			progress.setVisibility(View.GONE);
			resultList.setVisibility(View.GONE);
			// A 304 status is reported as no hotels found; any other failure shows the generic
			// error, and the list is hidden in both cases.
			if (response.getStatusCode() == 304) {
				Toast.makeText(this, this.getString(R.string.no_hotels_found), Toast.LENGTH_LONG).show();
			}
			else {
				Toast.makeText(this, this.getString(R.string.error_generic_message_please_try_again), Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Slide-in transitions here pair with the reverse transitions in onBackPressed.
		overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
		setContentView(R.layout.activity_hotels_search_result);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (null != toolbar) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		resultList = (ListView) findViewById(R.id.listView);
		progress = (CustomProgress) findViewById(R.id.customProgress);

		startSearch();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's items are expected to be RoamingOffer objects.
		RoamingOffer offer = (RoamingOffer)parent.getAdapter().getItem(position);
		Intent intent = new Intent(this, HotelDetailsActivity.class);
		intent.putExtra("hotelId", offer.getId());
		// The extra keys must match the names HotelDetailsActivity reads: "hotelId", "sessionKey"
		// and "encryptedApiKey".
		intent.putExtra("sessionKey", sessionKey);
		intent.putExtra("encryptedApiKey", apiKey);
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			default:
				retValue = super.onOptionsItemSelected(item);
				break;
		}
		return retValue;
	}


}

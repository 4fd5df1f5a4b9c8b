/*
 * Shows the details of one hotel: onCreate binds the views and calls loadDetails, which sends a
 * GET to the hotels live-details endpoint using the hotel id, session key and encrypted API key
 * from the launching intent. populateDetails takes a RestResponse from that request and parses it
 * in three passes (agents, then per-hotel agent prices, then hotels), linking objects through
 * id-keyed maps. It then fills the screen from the first hotel only: name, address, an image
 * pager, the description and one tappable row per booking agent. Each row carries its booking
 * deeplink as its view tag, which onClick opens in an external viewer. The progress widget is
 * started before the request and hidden once the response has been handled, whatever the outcome.
 */
package com.norbeto.android.roamingapp.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norbeto.android.http.HttpMethod;
import com.norbeto.android.http.RestClient;
import com.norbeto.android.http.RestRequest;
import com.norbeto.android.http.RestResponse;
import com.norbeto.android.roamingapp.adapter.TabPagerAdapter;
import com.norbeto.android.roamingapp.fragments.TabContent;
import com.norbeto.android.roamingapp.model.BundleOption;
import com.norbeto.android.roamingapp.model.OfferGroup;
import com.norbeto.android.roamingapp.model.RoamingOffer;
import com.norbeto.android.roamingapp.model.RoamingState;
import com.norbeto.android.roamingapp.robi.R;
import com.norbeto.android.roamingapp.widgets.CustomProgress;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelDetailsActivity extends AppCompatActivity implements View.OnClickListener {
	private CustomProgress progress;

	private ScrollView scrollView;
	private TextView nameText;
	private TextView addressText;
	private ViewPager viewPager;
	private CirclePageIndicator pageIndicator;
	private TextView descriptionText;
	private LinearLayout agentsLayout;

	/**
	 * Built once in onCreate before loadDetails runs, and reused for every agent logo so those
	 * images share the disk and memory caches.
	 */
	private DisplayImageOptions displayOptions;

	/**
	 * Any exception while building or sending the request, including missing intent extras, is
	 * caught here and reported with a toast, and the progress widget is stopped and hidden again.
	 */
	private void loadDetails() {
		try {
			int hotelId = getIntent().getExtras().getInt("hotelId");
			String requestUrl = "https://partners.api.skyscanner.net/apiservices/hotels/livedetails/v2/details/" + getIntent().getExtras().getString("sessionKey") + "?apiKey=" + getIntent().getExtras().getString("encryptedApiKey")
					+ "&hotelIds=" + hotelId;
			RestRequest request = new RestRequest(requestUrl, HttpMethod.GET);
			// The request is sent without the client's default headers; only the URL parameters
			// identify the session.
			request.skipDefaultHeaders();
			RestClient client = new RestClient(this, request, new HotelDetailsResultCallback(this));
			// The progress widget is shown before execute() so it is visible for the whole
			// request; populateDetails hides it again.
			progress.setVisibility(View.VISIBLE);
			progress.start();
			client.execute();
		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.error_generic_message_please_try_again), Toast.LENGTH_LONG).show();
			progress.stop();
			progress.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs only if the response arrived; a failed response or any parse error ends in a generic
	 * toast. Any missing required JSON field throws, skipping the rest of the screen setup. The
	 * progress widget is stopped on every path at the end.
	 */
	final void populateDetails(RestResponse response) {
		if (response.isSuccessful()) {
			try {
				JSONObject jsonObject = new JSONObject(response.getResponseBody());

				String imageHostUrl = jsonObject.getString("image_host_url");

				// Agents are indexed by id first so that each agent price parsed below can be
				// linked to its agent with one map lookup.
				JSONArray agentsArray = jsonObject.getJSONArray("agents");
				int agentsArrayCount = agentsArray.length();
				HashMap<Integer, BundleOption> agentsHashMap = new HashMap<>();
				for (int i = 0; i < agentsArrayCount; i++) {
					JSONObject agentObject = agentsArray.getJSONObject(i);
					BundleOption agent = new BundleOption();
					int id = agentObject.getInt("id");
					agent.setId(id);
					agent.setName(agentObject.getString("name"));
					agent.setImageUrl(agentObject.getString("image_url"));
					agent.setInProgress(agentObject.getBoolean("in_progress"));
					agentsHashMap.put(id, agent);
				}

				// Price groups are keyed by hotel id, which lets the hotels pass below attach its
				// offer group by the same id.
				JSONArray pricesArray = jsonObject.getJSONArray("hotels_prices");
				int pricesArrayCount = pricesArray.length();
				HashMap<Integer, OfferGroup> offerGroupsHashMap = new HashMap<>();
				for (int i = 0; i < pricesArrayCount; i++) {
					JSONObject priceObject = pricesArray.getJSONObject(i);
					int id = priceObject.getInt("id");
					OfferGroup offer = new OfferGroup();
					offer.setHotelId(id);
					JSONArray agentsPricesArray = priceObject.getJSONArray("agent_prices");
					List<RoamingState> agentsPricesList = new ArrayList<>();
					int agentsPricesArrayCount = agentsPricesArray.length();
					for (int ii = 0; ii < agentsPricesArrayCount; ii++) {
						JSONObject agentsPricesObject = agentsPricesArray.getJSONObject(ii);
						int agentsPricesId = agentsPricesObject.getInt("id");
						RoamingState agentPrice = new RoamingState();
						agentPrice.setAgentId(agentsPricesId);
						agentPrice.setPricePerRoomNight(agentsPricesObject.getInt("price_per_room_night"));
						agentPrice.setTotalPrice(agentsPricesObject.getInt("price_total"));
						agentPrice.setBookingDeeplink(agentsPricesObject.getString("booking_deeplink"));
						// An agent price whose id is not among the parsed agents gets a null agent
						// here.
						agentPrice.setAgent(agentsHashMap.get(agentsPricesId));
						agentsPricesList.add(agentPrice);
					}
					offer.setAgentPrices(agentsPricesList);
					offerGroupsHashMap.put(id, offer);
				}

				List<RoamingOffer> hotelsList = new ArrayList<>();
				JSONArray hotelsArray = jsonObject.getJSONArray("hotels");
				int hotelsArrayCount = hotelsArray.length();
				for (int i = 0; i < hotelsArrayCount; i++) {
					JSONObject hotelObject = hotelsArray.getJSONObject(i);
					RoamingOffer offer = new RoamingOffer();
					int hotelId = hotelObject.getInt("hotel_id");
					offer.setId(hotelId);
					offer.setName(hotelObject.getString("name"));
					offer.setDescription(hotelObject.getString("description"));
					offer.setAddress(hotelObject.getString("address"));
					offer.setDistrict(hotelObject.getInt("district"));
					offer.setRoomCount(hotelObject.getInt("number_of_rooms"));
					// Popularity and its description are optional in the response; if either is
					// absent, the field is left unset instead of failing the whole parse.
					try {
						offer.setPopularity(hotelObject.getInt("popularity"));
					}
					catch (JSONException ignored) { }
					try {
						offer.setPopularityDescription(hotelObject.getString("popularity_desc"));
					}
					catch (JSONException ignored) { }
					offer.setLatitude(hotelObject.getDouble("latitude"));
					offer.setLongitude(hotelObject.getDouble("longitude"));

					JSONObject imagesObject = hotelObject.getJSONObject("images");
					List<String> imagesList = new ArrayList<>();
					// Each key of the images object is a path that gets prefixed with
					// image_host_url, e.g. host "img.host/" and key "a1/" give "img.host/a1/".
					Iterator<String> keys = imagesObject.keys();
					while (keys.hasNext()) {
						imagesList.add(imageHostUrl + keys.next());
					}

					offer.setImages(imagesList);
					offer.setScore(hotelObject.getInt("score"));
					offer.setStarRating(hotelObject.getInt("star_rating"));

					// This is null when hotels_prices has no entry for this hotel id; getOfferGroup()
					// below then throws and the generic error is shown.
					offer.setOfferGroup(offerGroupsHashMap.get(hotelId));

					hotelsList.add(offer);
				}

				// An empty hotels array leaves the scroll view hidden, so only the progress widget
				// is cleared.
				if (hotelsList.size() > 0) {
					// Only the first hotel is displayed, even if the response lists more.
					RoamingOffer hotel = hotelsList.get(0);
					getSupportActionBar().setTitle(hotel.getName());
					nameText.setText(hotel.getName());
					addressText.setText(hotel.getAddress());

					// At most the first 11 images are shown in the pager
					List<TabContent> fragments = new ArrayList<>();
					int count = hotel.getImages().size();
					for (int i = 0; i < count; i++) {
						// The check sits inside the loop, so indices 0 to 10 are turned into pages
						// and the rest are skipped.
						if (i < 11) {
							String imageKey = (String) hotel.getImages().get(i);
							String large = "http://" + imageKey + "morig" + ".jpg";
							TabContent tabContent = new TabContent();
							tabContent.setImageUrl(large);
							fragments.add(tabContent);
						}
					}
					TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
					viewPager.setAdapter(pagerAdapter);
					// The indicator must be bound after the adapter is set so it can read the page
					// count.
					pageIndicator.setViewPager(viewPager);
					pageIndicator.setSnap(true);

					descriptionText.setText(hotel.getDescription());

					List<RoamingState> agentPrices = hotel.getOfferGroup().getAgentPrices();

					LayoutInflater inflater = LayoutInflater.from(this);
					// Existing rows are cleared first so that populating again does not leave
					// duplicate agent rows.
					agentsLayout.removeAllViews();
					for (RoamingState agentPrice : agentPrices) {
						RelativeLayout rowView = (RelativeLayout) inflater.inflate(R.layout.listrow_booking_agent, agentsLayout, false);
						ImageView imageView = (ImageView) rowView.findViewById(R.id.imageView);
						TextView nameText = (TextView) rowView.findViewById(R.id.textViewName);
						TextView priceText = (TextView) rowView.findViewById(R.id.textViewRoomPrice);
						TextView totalPriceText = (TextView) rowView.findViewById(R.id.textViewTotalPrice);
						// A failing logo load is only logged, so the row still gets its name and
						// prices.
						try {
							ImageLoader.getInstance().displayImage(agentPrice.getAgent().getImageUrl(), imageView, displayOptions);
						}
						catch (Exception e) {
							e.printStackTrace();
						}
						nameText.setText(agentPrice.getAgent().getName());
						priceText.setText("Room price per night " + agentPrice.getPricePerRoomNight());
						// The integer total is cast to float for two-decimal formatting, e.g. 250
						// is shown as "$250.00".
						totalPriceText.setText(String.format("$%.2f", (float) agentPrice.getTotalPrice()));
						// The deeplink is kept as the row's tag; onClick reads it back from the
						// tapped view.
						rowView.setTag(agentPrice.getBookingDeeplink());
						rowView.setOnClickListener(this);
						agentsLayout.addView(rowView);
					}

					scrollView.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, getString(R.string.error_generic_message_please_try_again), Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, getString(R.string.error_generic_message_please_try_again), Toast.LENGTH_LONG).show();
		}
		// Reached on success, on a failed response and after a caught exception, so the progress
		// widget never stays visible.
		progress.setVisibility(View.GONE);
		progress.stop();
	}

	@Override
	public void onClick(View v) {
		try {
			String url = (String)v.getTag();
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
		} catch (Exception e){
			e.printStackTrace();
			Toast.makeText(this, getString(R.string.error_generic_message_please_try_again), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Agent logos are cached on disk and in memory, decoded as RGB_565 and faded in over 500
		// ms.
		displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(500)).build();

		overridePendingTransition(R.anim.bottom_up_in, R.anim.bottom_up_out);
		setContentView(R.layout.activity_hotel_details);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (null != toolbar) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// All views are looked up before loadDetails, which uses progress at once and fills the
		// rest when the response is handled.
		progress = (CustomProgress) findViewById(R.id.customProgress);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		nameText = (TextView) findViewById(R.id.textViewName);
		addressText = (TextView) findViewById(R.id.textViewAddress);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		descriptionText = (TextView) findViewById(R.id.textViewDescription);
		agentsLayout = (LinearLayout) findViewById(R.id.layoutBookingAgents);

		loadDetails();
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

package com.norbeto.android.roamingapp.activities;

import com.norbeto.android.http.RestResponse;
import com.norbeto.android.roamingapp.model.BundleOption;
import com.norbeto.android.roamingapp.model.OfferGroup;
import com.norbeto.android.roamingapp.model.RoamingOffer;
import com.norbeto.android.roamingapp.model.RoamingState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a hotel price response into RoamingOffer rows and posts them to the UI thread. Any
 * exception posts the error toast task instead.
 */
class HotelsResultsParser implements Runnable {
    final HotelsSearchResultActivity activity;
    final RestResponse response;

    HotelsResultsParser(HotelsSearchResultActivity activity, RestResponse restResponse) {
        this.activity = activity;
        this.response = restResponse;
    }

    @Override
    public void run() {
        try {
            JSONObject json = new JSONObject(this.response.getResponseBody());
            // Each key under a hotel's "images" object is appended directly to this host with no
            // separator added.
            String imageHost = json.getString("image_host_url");
            JSONArray hotelAmenitiesJson = json.getJSONArray("amenities");
            Map<Integer, String> hotelAmenities = new HashMap();
            int i = 0;
            int len = hotelAmenitiesJson.length();
            while (i < len) {
                JSONObject hotelAmenity = hotelAmenitiesJson.getJSONObject(i);
                int id = hotelAmenity.getInt("id");
                String name = hotelAmenity.getString("name");
                hotelAmenities.put(Integer.valueOf(id), name);
                i++;
            }
            // Agents are indexed by id so agent_prices entries can attach their agent. The agent
            // id is stored as the option's quota.
            JSONArray bundleOptionsJson = json.getJSONArray("agents");
            len = bundleOptionsJson.length();
            Map<Integer, BundleOption> bundleOptions = new HashMap();
            i = 0;
            while (i < len) {
                JSONObject bundleOptionJson = bundleOptionsJson.getJSONObject(i);
                int id = bundleOptionJson.getInt("id");
                BundleOption bundleOption = new BundleOption();
                bundleOption.setId(id);
                bundleOption.setName(bundleOptionJson.getString("name"));
                bundleOption.setImageUrl(bundleOptionJson.getString("image_url"));
                bundleOption.setInProgress(bundleOptionJson.getBoolean("in_progress"));
                bundleOptions.put(Integer.valueOf(id), bundleOption);
                i++;
            }
            JSONArray offerGroupsJson = json.getJSONArray("hotels_prices");
            len = offerGroupsJson.length();
            Map<Integer, OfferGroup> offerGroupMap = new HashMap();
            i = 0;
            while (i < len) {
                JSONObject offerGroupJson = offerGroupsJson.getJSONObject(i);
                int id = offerGroupJson.getInt("id");
                OfferGroup offerGroup = new OfferGroup();
                offerGroup.setHotelId(id);
                JSONArray roamingStatesJson = offerGroupJson.getJSONArray("agent_prices");
                List<RoamingState> roamingStates = new ArrayList();
                int j = 0;
                int len2 = roamingStatesJson.length();
                while (j < len2) {
                    JSONObject roamingStateJson = roamingStatesJson.getJSONObject(j);
                    // The agent id here is stored as roaming days and used for the agent lookup.
                    // An unknown id leaves the active plan null.
                    int roamingDays = roamingStateJson.getInt("id");
                    RoamingState roamingState = new RoamingState();
                    roamingState.setAgentId(roamingDays);
                    // getInt truncates a fractional price, so 120.75 becomes 120.
                    roamingState.setTotalPrice(roamingStateJson.getInt("price_total"));
                    roamingState.setAgent((BundleOption) bundleOptions.get(Integer.valueOf(roamingDays)));
                    roamingStates.add(roamingState);
                    j++;
                }
                offerGroup.setAgentPrices(roamingStates);
                offerGroupMap.put(Integer.valueOf(id), offerGroup);
                i++;
            }
            List<RoamingOffer> offers = new ArrayList();
            JSONArray hotelsJson = json.getJSONArray("hotels");
            len = hotelsJson.length();
            i = 0;
            while (i < len) {
                JSONObject hotelJson = hotelsJson.getJSONObject(i);
                RoamingOffer offer = new RoamingOffer();
                offer.setId(hotelJson.getInt("hotel_id"));
                offer.setName(hotelJson.getString("name"));
                JSONArray typesJson = hotelJson.getJSONArray("types");
                String type = "";
                int j = 0;
                int len3 = typesJson.length();
                while (j < len3) {
                    // Joins the types with ", " and no trailing separator, so ["Hotel", "Inn"]
                    // gives "Hotel, Inn". An empty array gives "".
                    type = j == len3 - 1 ? type + typesJson.getString(j) : type + typesJson.getString(j) + ", ";
                    j++;
                }
                offer.setDescription(type);
                offer.setAddress(hotelJson.getString("address"));
                offer.setDistrict(hotelJson.getInt("district"));
                offer.setRoomCount(hotelJson.getInt("number_of_rooms"));
                // The popularity fields are optional: absent values become 0 and "".
                offer.setPopularity(hotelJson.optInt("popularity"));
                offer.setPopularityDescription(hotelJson.optString("popularity_desc"));
                JSONArray amenitiesJson = hotelJson.getJSONArray("amenities");
                len3 = amenitiesJson.length();
                String amenities = "";
                j = 0;
                while (j < len3) {
                    // An amenity id missing from the table is appended as the text "null".
                    String name2 = (String) hotelAmenities.get(Integer.valueOf(amenitiesJson.getInt(j)));
                    amenities = j == len3 - 1 ? amenities + name2 : amenities + name2 + ", ";
                    j++;
                }
                offer.setAmenities(amenities);
                offer.setLatitude(hotelJson.getDouble("latitude"));
                offer.setLongitude(hotelJson.getDouble("longitude"));
                JSONObject imagesJson = hotelJson.getJSONObject("images");
                List<String> images = new ArrayList();
                // Only the keys of the images object are used; their values are ignored.
                Iterator<String> keys = imagesJson.keys();
                while (keys.hasNext()) {
                    images.add(imageHost + ((String) keys.next()));
                }
                offer.setImages(images);
                offer.setScore(hotelJson.getInt("score"));
                offer.setTag(hotelJson.getString("tag"));
                offer.setStarRating(hotelJson.getInt("star_rating"));
                offer.setDistanceFromSearch(hotelJson.getDouble("distance_from_search"));
                offers.add(offer);
                i++;
            }
            // The list is posted even when "hotels" is empty.
            this.activity.runOnUiThread(new HotelListUpdater(this, offers));
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.runOnUiThread(new ErrorToastRunnable(this));
        }
    }
}

/*
 * Turns a hotels pricing JSON body into RoamingOffer entries and posts them to the UI thread. It
 * first maps amenity names and agents by id, then builds an OfferGroup of agent prices for each
 * hotels_prices entry. Finally it reads each hotel, turning amenity ids into names and image keys
 * into full URLs. Any exception, such as a missing required key, posts ErrorToastRunnable instead
 * of HotelListUpdater.
 */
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
            // This prefix goes in front of each image key with no separator added, so host H and
            // key k1 give the URL Hk1.
            String imageHost = json.getString("image_host_url");
            JSONArray hotelAmenitiesJson = json.getJSONArray("amenities");
            Map<Integer, String> hotelAmenities = new HashMap<>();
            int i = 0;
            int len = hotelAmenitiesJson.length();
            // Amenity names by id, used later to turn each hotel's amenity id list into readable
            // text. A duplicated id keeps the last name.
            while (i < len) {
                JSONObject hotelAmenity = hotelAmenitiesJson.getJSONObject(i);
                int id = hotelAmenity.getInt("id");
                String name = hotelAmenity.getString("name");
                hotelAmenities.put(id, name);
                i++;
            }
            // Agents are indexed by id so agent_prices entries can attach their agent.
            JSONArray agentsJson = json.getJSONArray("agents");
            len = agentsJson.length();
            Map<Integer, BundleOption> agents = new HashMap<>();
            i = 0;
            while (i < len) {
                JSONObject agentJson = agentsJson.getJSONObject(i);
                int id = agentJson.getInt("id");
                BundleOption agent = new BundleOption();
                agent.setId(id);
                agent.setName(agentJson.getString("name"));
                agent.setImageUrl(agentJson.getString("image_url"));
                agent.setInProgress(agentJson.getBoolean("in_progress"));
                agents.put(id, agent);
                i++;
            }
            // One OfferGroup is built per hotels_prices entry, keyed by its id. Each group holds
            // one RoamingState per agent_prices entry, carrying the agent id, price_total read as
            // an int, and the agent looked up in the agents map.
            JSONArray offerGroupsJson = json.getJSONArray("hotels_prices");
            len = offerGroupsJson.length();
            Map<Integer, OfferGroup> offerGroupMap = new HashMap<>();
            i = 0;
            while (i < len) {
                JSONObject offerGroupJson = offerGroupsJson.getJSONObject(i);
                int id = offerGroupJson.getInt("id");
                OfferGroup offerGroup = new OfferGroup();
                offerGroup.setHotelId(id);
                JSONArray agentPricesJson = offerGroupJson.getJSONArray("agent_prices");
                List<RoamingState> agentPrices = new ArrayList<>();
                int j = 0;
                int agentPriceCount = agentPricesJson.length();
                while (j < agentPriceCount) {
                    JSONObject agentPriceJson = agentPricesJson.getJSONObject(j);
                    // The agent id is stored and used for the agent lookup. An unknown id leaves
                    // the agent null.
                    int agentId = agentPriceJson.getInt("id");
                    RoamingState agentPrice = new RoamingState();
                    agentPrice.setAgentId(agentId);
                    agentPrice.setTotalPrice(agentPriceJson.getInt("price_total"));
                    agentPrice.setAgent(agents.get(agentId));
                    agentPrices.add(agentPrice);
                    j++;
                }
                offerGroup.setAgentPrices(agentPrices);
                offerGroupMap.put(id, offerGroup);
                i++;
            }
            // Offers keep the order of the hotels array. A failure on any hotel discards the whole
            // list.
            List<RoamingOffer> offers = new ArrayList<>();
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
                int count = typesJson.length();
                while (j < count) {
                    // Types are joined with ", " and no trailing separator, so ["Hotel",
                    // "Apartment"] gives "Hotel, Apartment". An empty array leaves the description
                    // empty.
                    type = j == count - 1 ? type + typesJson.getString(j) : type + typesJson.getString(j) + ", ";
                    j++;
                }
                offer.setDescription(type);
                offer.setAddress(hotelJson.getString("address"));
                offer.setDistrict(hotelJson.getInt("district"));
                offer.setRoomCount(hotelJson.getInt("number_of_rooms"));
                // popularity and popularity_desc are optional and default to 0 and an empty
                // string. Every other hotel field is read with a getX call and throws when absent.
                offer.setPopularity(hotelJson.optInt("popularity"));
                offer.setPopularityDescription(hotelJson.optString("popularity_desc"));
                JSONArray amenitiesJson = hotelJson.getJSONArray("amenities");
                count = amenitiesJson.length();
                String amenities = "";
                j = 0;
                while (j < count) {
                    // Amenity ids are joined the same way as types. An id missing from the amenity
                    // table gives null, which string concatenation writes as the text null.
                    String amenityName = hotelAmenities.get(amenitiesJson.getInt(j));
                    amenities = j == count - 1 ? amenities + amenityName : amenities + amenityName + ", ";
                    j++;
                }
                offer.setAmenities(amenities);
                offer.setLatitude(hotelJson.getDouble("latitude"));
                offer.setLongitude(hotelJson.getDouble("longitude"));
                JSONObject imagesJson = hotelJson.getJSONObject("images");
                List<String> images = new ArrayList<>();
                // Only the keys of the images object are read, not its values. Each key becomes
                // one URL.
                Iterator<String> keys = imagesJson.keys();
                while (keys.hasNext()) {
                    images.add(imageHost + keys.next());
                }
                offer.setImages(images);
                offer.setScore(hotelJson.getInt("score"));
                offer.setTag(hotelJson.getString("tag"));
                offer.setStarRating(hotelJson.getInt("star_rating"));
                offer.setDistanceFromSearch(hotelJson.getDouble("distance_from_search"));
                offers.add(offer);
                i++;
            }
            // The list is handed over only after every hotel has parsed.
            this.activity.runOnUiThread(new HotelListUpdater(this, offers));
        } catch (Exception e) {
            // The stack trace goes to standard error, and the user side gets the error runnable
            // posted next.
            e.printStackTrace();
            this.activity.runOnUiThread(new ErrorToastRunnable(this));
        }
    }
}

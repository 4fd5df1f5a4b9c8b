package com.norbeto.android.roamingapp.activities;

import com.norbeto.android.http.RestResponse;
import com.norbeto.android.roamingapp.model.ChargeInfo;
import com.norbeto.android.roamingapp.model.PlanDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a taxi search response off the UI thread, then posts either the parsed list or an error
 * task back through runOnUiThread.
 */
class TaxiResultsParser implements Runnable {
    final TaxiSearchResultActivity activity;
    final RestResponse response;

    TaxiResultsParser(TaxiSearchResultActivity activity, RestResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            List taxis = new ArrayList();
            // Any missing key or wrong value type throws into the catch below, so one malformed
            // entry discards the whole response.
            JSONObject json = new JSONObject(response.getResponseBody());
            JSONArray imagesJson = json.getJSONArray("images");
            int len = imagesJson.length();
            // The lookup tables are built first because each car refers to its image, website and
            // car class only by id. A repeated id keeps the last entry.
            Map<Integer, String> imageMap = new HashMap();
            int i = 0;
            while (i < len) {
                JSONObject image = imagesJson.getJSONObject(i);
                int id = image.getInt("id");
                String url = image.getString("url");
                imageMap.put(id, url);
                i++;
            }
            JSONArray hotelWebsiteJson = json.getJSONArray("websites");
            len = hotelWebsiteJson.length();
            Map<String, ChargeInfo> hotelWebsites = new HashMap();
            i = 0;
            while (i < len) {
                JSONObject hotelWebsite = hotelWebsiteJson.getJSONObject(i);
                String id = hotelWebsite.getString("id");
                ChargeInfo hotelWebsiteInfo = new ChargeInfo();
                hotelWebsiteInfo.setId(id);
                hotelWebsiteInfo.setName(hotelWebsite.getString("name"));
                hotelWebsiteInfo.setImageUrl(hotelWebsite.getString("image_url"));
                hotelWebsites.put(id, hotelWebsiteInfo);
                i++;
            }
            JSONArray ratingsJson = json.getJSONArray("car_classes");
            len = ratingsJson.length();
            Map<Integer, String> ratingMap = new HashMap();
            i = 0;
            while (i < len) {
                JSONObject rating = ratingsJson.getJSONObject(i);
                int id = rating.getInt("id");
                String ratingDesc = rating.getString("name");
                ratingMap.put(id, ratingDesc);
                i++;
            }
            JSONArray taxesJson = json.getJSONArray("cars");
            len = taxesJson.length();
            i = 0;
            while (i < len) {
                JSONObject taxi = taxesJson.getJSONObject(i);
                PlanDetails planDetails = new PlanDetails();
                // An id that is absent from its table gives a null field on the plan rather than
                // an exception.
                planDetails.setImageUrl((String) imageMap.get(Integer.valueOf(taxi.getInt("image_id"))));
                planDetails.setPrice(taxi.getDouble("price_all_days"));
                planDetails.setSeats(taxi.getInt("seats"));
                planDetails.setDoors(taxi.getInt("doors"));
                planDetails.setBags(taxi.getInt("bags"));
                planDetails.setManual(taxi.getBoolean("manual"));
                planDetails.setAirConditioning(taxi.getBoolean("air_conditioning"));
                planDetails.setMandatoryChauffeur(taxi.getBoolean("mandatory_chauffeur"));
                planDetails.setWebsite((ChargeInfo) hotelWebsites.get(taxi.getString("website_id")));
                planDetails.setVehicle(taxi.getString("vehicle"));
                planDetails.setDeeplinkUrl(taxi.getString("deeplink_url"));
                planDetails.setCarClass((String) ratingMap.get(Integer.valueOf(taxi.getInt("car_class_id"))));
                taxis.add(planDetails);
                i++;
            }
            // An empty "cars" array is still posted; the display task decides whether to retry.
            activity.runOnUiThread(new TaxiResultsDisplayTask(this, taxis));
        } catch (Exception e) {
            e.printStackTrace();
            // The parse error path shows a generic message and does not retry.
            activity.runOnUiThread(new TaxiErrorTask(this));
        }
    }
}

/*
 * Turns a car search JSON body into PlanDetails entries and posts them to the UI thread. It builds
 * three lookup tables first, image URLs by id, websites by id and car class names by id. Each
 * entry of cars then resolves its ids through those tables. A malformed body or a missing required
 * key throws, is caught, and posts TaxiErrorTask instead of TaxiResultsDisplayTask.
 */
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
            List<PlanDetails> cars = new ArrayList<>();
            JSONObject json = new JSONObject(response.getResponseBody());
            // All three tables must be built before cars is read. A duplicated id keeps the last
            // entry.
            JSONArray imagesJson = json.getJSONArray("images");
            int len = imagesJson.length();
            Map<Integer, String> imageMap = new HashMap<>();
            int i = 0;
            while (i < len) {
                JSONObject image = imagesJson.getJSONObject(i);
                int id = image.getInt("id");
                String url = image.getString("url");
                imageMap.put(id, url);
                i++;
            }
            // Website ids are read as strings, unlike the integer image and class ids, so this
            // table is keyed by String.
            JSONArray websitesJson = json.getJSONArray("websites");
            len = websitesJson.length();
            Map<String, ChargeInfo> websites = new HashMap<>();
            i = 0;
            while (i < len) {
                JSONObject website = websitesJson.getJSONObject(i);
                String id = website.getString("id");
                ChargeInfo websiteInfo = new ChargeInfo();
                websiteInfo.setId(id);
                websiteInfo.setName(website.getString("name"));
                websiteInfo.setImageUrl(website.getString("image_url"));
                websites.put(id, websiteInfo);
                i++;
            }
            JSONArray carClassesJson = json.getJSONArray("car_classes");
            len = carClassesJson.length();
            Map<Integer, String> carClassMap = new HashMap<>();
            i = 0;
            while (i < len) {
                JSONObject carClass = carClassesJson.getJSONObject(i);
                int id = carClass.getInt("id");
                String carClassName = carClass.getString("name");
                carClassMap.put(id, carClassName);
                i++;
            }
            // Every car field besides the three looked-up values is read with a getX call, so one
            // missing key fails the whole parse.
            JSONArray carsJson = json.getJSONArray("cars");
            len = carsJson.length();
            i = 0;
            while (i < len) {
                JSONObject carJson = carsJson.getJSONObject(i);
                PlanDetails car = new PlanDetails();
                // An id that is absent from its table gives a null field on the car rather than
                // an exception.
                car.setImageUrl(imageMap.get(carJson.getInt("image_id")));
                car.setPrice(carJson.getDouble("price_all_days"));
                car.setSeats(carJson.getInt("seats"));
                car.setDoors(carJson.getInt("doors"));
                car.setBags(carJson.getInt("bags"));
                car.setManual(carJson.getBoolean("manual"));
                car.setAirConditioning(carJson.getBoolean("air_conditioning"));
                car.setMandatoryChauffeur(carJson.getBoolean("mandatory_chauffeur"));
                car.setWebsite(websites.get(carJson.getString("website_id")));
                car.setVehicle(carJson.getString("vehicle"));
                car.setDeeplinkUrl(carJson.getString("deeplink_url"));
                car.setCarClass(carClassMap.get(carJson.getInt("car_class_id")));
                cars.add(car);
                i++;
            }
            // An empty list is still posted, because the display task decides whether to retry.
            activity.runOnUiThread(new TaxiResultsDisplayTask(this, cars));
        } catch (Exception e) {
            // Any failure, whether malformed JSON or a missing key, ends here.
            e.printStackTrace();
            activity.runOnUiThread(new TaxiErrorTask(this));
        }
    }
}

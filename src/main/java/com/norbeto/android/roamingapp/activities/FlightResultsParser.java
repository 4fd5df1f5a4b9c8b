/*
 * Turns a flight pricing JSON body into FlightDetails rows and posts them to the UI thread. It
 * first indexes Carriers, Legs, Places, Agents and Segments by Id. It then walks Itineraries and
 * resolves each leg and segment id through those maps. Each pricing option of an itinerary becomes
 * its own row, so an itinerary with three options yields three rows that share the same segment
 * lists. Any exception, including a lookup that finds no entry, posts FlightErrorTask instead of
 * FlightResultsDisplayTask.
 */
package com.norbeto.android.roamingapp.activities;

import com.norbeto.android.http.RestResponse;
import com.norbeto.android.roamingapp.model.FlightDetails;
import com.norbeto.android.roamingapp.model.FlightLegInfo;
import com.norbeto.android.roamingapp.model.SegmentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class FlightResultsParser implements Runnable {
    final FlightSearchResultActivity activity;
    final RestResponse response;

    FlightResultsParser(FlightSearchResultActivity activity, RestResponse restResponse) {
        this.activity = activity;
        this.response = restResponse;
    }

    @Override
    public void run() {
        ArrayList<FlightDetails> flights = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(this.response.getResponseBody());
            // All five lookup tables must be complete before Itineraries is read, because every
            // itinerary refers into them by id. A duplicated Id keeps the later entry, since
            // HashMap.put overwrites.
            JSONArray carriers = json.getJSONArray("Carriers");
            Map<String, JSONObject> carrierMap = new HashMap<>();
            int i = 0;
            while (i < carriers.length()) {
                JSONObject carrier = carriers.getJSONObject(i);
                carrierMap.put(carrier.getString("Id"), carrier);
                i++;
            }
            JSONArray legs = json.getJSONArray("Legs");
            Map<String, JSONObject> legMap = new HashMap<>();
            i = 0;
            while (i < legs.length()) {
                JSONObject leg = legs.getJSONObject(i);
                legMap.put(leg.getString("Id"), leg);
                i++;
            }
            JSONArray places = json.getJSONArray("Places");
            Map<String, JSONObject> placeMap = new HashMap<>();
            i = 0;
            while (i < places.length()) {
                JSONObject place = places.getJSONObject(i);
                placeMap.put(place.getString("Id"), place);
                i++;
            }
            JSONArray agents = json.getJSONArray("Agents");
            Map<String, JSONObject> agentsMap = new HashMap<>();
            i = 0;
            while (i < agents.length()) {
                JSONObject agent = agents.getJSONObject(i);
                agentsMap.put(agent.getString("Id"), agent);
                i++;
            }
            JSONArray segments = json.getJSONArray("Segments");
            Map<String, JSONObject> segmentMap = new HashMap<>();
            i = 0;
            while (i < segments.length()) {
                JSONObject segment = segments.getJSONObject(i);
                segmentMap.put(segment.getString("Id"), segment);
                i++;
            }
            JSONArray itineraries = json.getJSONArray("Itineraries");
            int itineraryIndex = 0;
            while (itineraryIndex < itineraries.length()) {
                JSONObject itinerary = itineraries.getJSONObject(itineraryIndex);
                // OutboundLegId is required. If the key is absent, getString throws. If the id
                // matches no leg, outboundLeg is null and the getJSONArray call below throws. Both
                // cases end in FlightErrorTask.
                JSONObject outboundLeg = legMap.get(itinerary.getString("OutboundLegId"));
                // The inbound leg is optional. When no leg matches this id, inboundLeg stays null,
                // the return segment list stays empty and FlightLegInfo is null for every row of
                // the itinerary.
                String inboundLegId = itinerary.optString("InboundLegId");
                JSONObject inboundLeg = null;
                if (inboundLegId != null) {
                    inboundLeg = legMap.get(inboundLegId);
                }
                JSONArray outboundLegSegmentIds = outboundLeg.getJSONArray("SegmentIds");
                ArrayList<SegmentInfo> outboundJourneyOutSegs = new ArrayList<>();
                i = 0;
                while (i < outboundLegSegmentIds.length()) {
                    JSONObject journey = segmentMap.get(outboundLegSegmentIds.getString(i));
                    // The flight code joins the carrier Code and FlightNumber with nothing between
                    // them, so Code XY and FlightNumber 123 give XY123. A station or carrier id
                    // missing from its map yields null and a NullPointerException, which the catch
                    // below handles.
                    SegmentInfo segment = new SegmentInfo(journey.getString("DepartureDateTime"), journey.getString("ArrivalDateTime"), placeMap.get(journey.getString("OriginStation")).getString("Name"), placeMap.get(journey.getString("DestinationStation")).getString("Name"), journey.getInt("Duration"), carrierMap.get(journey.getString("Carrier")).getString("Name"), carrierMap.get(journey.getString("Carrier")).getString("Code") + journey.getString("FlightNumber"));
                    outboundJourneyOutSegs.add(segment);
                    i++;
                }
                ArrayList<SegmentInfo> outboundJourneyReturnSegs = new ArrayList<>();
                if (inboundLeg != null) {
                    JSONArray inboundJourneySegs = inboundLeg.getJSONArray("SegmentIds");
                    i = 0;
                    while (i < inboundJourneySegs.length()) {
                        JSONObject journeyReturn = segmentMap.get(inboundJourneySegs.getString(i));
                        SegmentInfo segmentReturn = new SegmentInfo(journeyReturn.getString("DepartureDateTime"), journeyReturn.getString("ArrivalDateTime"), placeMap.get(journeyReturn.getString("OriginStation")).getString("Name"), placeMap.get(journeyReturn.getString("DestinationStation")).getString("Name"), journeyReturn.getInt("Duration"), carrierMap.get(journeyReturn.getString("Carrier")).getString("Name"), carrierMap.get(journeyReturn.getString("Carrier")).getString("Code") + journeyReturn.getString("FlightNumber"));
                        outboundJourneyReturnSegs.add(segmentReturn);
                        i++;
                    }
                }
                JSONArray pricingOptions = itinerary.getJSONArray("PricingOptions");
                int j = 0;
                while (j < pricingOptions.length()) {
                    JSONObject pricingOption = pricingOptions.getJSONObject(j);
                    // Only the first agent of a pricing option is used. An empty Agents array
                    // makes getString(0) throw.
                    JSONObject agent = agentsMap.get(pricingOption.getJSONArray("Agents").getString(0));
                    FlightLegInfo legInfo = null;
                    // The return-leg info is rebuilt for every pricing option from the same
                    // inbound leg. It takes place Codes rather than names, and the stop count is
                    // the length of Stops, so two stop ids give 2.
                    if (inboundLeg != null) {
                        legInfo = new FlightLegInfo(inboundLeg.getString("Departure"), inboundLeg.getString("Arrival"), inboundLeg.getInt("Duration"), inboundLeg.getJSONArray("Stops").length(), placeMap.get(inboundLeg.getString("OriginStation")).getString("Code"), placeMap.get(inboundLeg.getString("DestinationStation")).getString("Code"), outboundJourneyReturnSegs);
                    }
                    // The price is read as a string and prefixed with "$ ", so Price 123.45 shows
                    // as "$ 123.45". DeeplinkUrl is optional and becomes an empty string when
                    // absent.
                    FlightDetails flightDetails = new FlightDetails(agent.getString("ImageUrl"), outboundLeg.getString("Departure"), outboundLeg.getString("Arrival"), agent.getString("Name"), outboundLeg.getInt("Duration"), "$ " + pricingOption.getString("Price"), outboundLeg.getJSONArray("Stops").length(), placeMap.get(outboundLeg.getString("OriginStation")).getString("Code"), placeMap.get(outboundLeg.getString("DestinationStation")).getString("Code"), pricingOption.optString("DeeplinkUrl"), outboundJourneyOutSegs, legInfo);
                    flights.add(flightDetails);
                    j++;
                }
                itineraryIndex++;
            }
            // An empty list is still posted, because the display task decides whether to retry.
            this.activity.runOnUiThread(new FlightResultsDisplayTask(this, flights));
        } catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON, a missing key and a null lookup all end here.
            this.activity.runOnUiThread(new FlightErrorTask(this));
        }
    }
}

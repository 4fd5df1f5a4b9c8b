// A local replacement of the travel-search partner API (partners.api.skyscanner.net) for runs and
// tests; not part of the app. It answers the flight, hotel and car-hire calls of the search screens
// from the data file travel.json: place suggestions, search sessions and their results.
package stubs;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every answer is built from the fixed data in travel.json, and the apikey query parameter is
 * never checked, unlike the real partner API, which refuses requests without a valid key.
 */
public final class TravelSearchService implements StubService {

    private static final String HOST = "partners.api.skyscanner.net";
    private static final String IMAGES = "http://" + HOST + "/stub-images/";
    private static final String BOOK = "https://" + HOST + "/stub-book/";
    private static final String PRICING = "/apiservices/pricing/v1.0";
    private static final String HOTEL_PRICES = "/apiservices/hotels/liveprices/v2/";
    private static final String HOTEL_DETAILS = "/apiservices/hotels/livedetails/v2/details/";
    private static final String CAR_PRICES = "/apiservices/carhire/liveprices/v2/";

    /** A city or an airport of the data, found by its flight id (e.g. "LHR") or its entity id. */
    private static final class Place {
        final JSONObject json;
        final JSONObject city;
        final JSONObject country;
        final boolean airport;

        Place(JSONObject json, JSONObject city, JSONObject country, boolean airport) {
            this.json = json;
            this.city = city;
            this.country = country;
            this.airport = airport;
        }
    }

    private final JSONObject data;
    private final List<Place> places = new ArrayList<>();
    private final Map<String, JSONObject> countries = new LinkedHashMap<>();
    /**
     * Sessions stay in this map for the life of the service and never expire in this stub, unlike
     * the real live-pricing sessions, which expire after a while; a 410 answer here only means the
     * key was never issued.
     */
    private final Map<String, Map<String, String>> sessions = new ConcurrentHashMap<>();

    public TravelSearchService() {
        try {
            data = load("travel.json");
            JSONArray countryList = data.getJSONArray("countries");
            for (int i = 0; i < countryList.length(); i++) {
                countries.put(countryList.getJSONObject(i).getString("id"), countryList.getJSONObject(i));
            }
            JSONArray cities = data.getJSONArray("cities");
            for (int i = 0; i < cities.length(); i++) {
                JSONObject city = cities.getJSONObject(i);
                JSONObject country = countries.get(city.getString("country"));
                places.add(new Place(city, city, country, false));
                JSONArray airports = city.getJSONArray("airports");
                for (int j = 0; j < airports.length(); j++) {
                    places.add(new Place(airports.getJSONObject(j), city, country, true));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("travel.json: " + e, e);
        }
    }

    /** Reads a data file from the folder in the system property "stubs.data" (default stubs/data). */
    static JSONObject load(String file) throws Exception {
        String folder = System.getProperty("stubs.data", "stubs/data");
        return new JSONObject(new String(Files.readAllBytes(Paths.get(folder, file)), StandardCharsets.UTF_8));
    }

    /** A small PNG of one colour, chosen from the key, so each image tells itself apart. */
    static byte[] solidPng(String key) throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((key.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    @Override
    public boolean serves(String host) {
        return HOST.equalsIgnoreCase(host);
    }

    @Override
    public StubReply handle(StubRequest request) {
        String path = request.path;
        try {
            if (path.startsWith("/stub-images/")) {
                // Every image path gets a generated 64x64 PNG of one colour in this stub, where
                // the real service serves actual pictures.
                return StubReply.bytes(200, solidPng(path), "image/png");
            }
            if (path.startsWith("/stub-book/")) {
                // Booking links open a placeholder HTML page that shows the rest of the path, not
                // a partner's booking site as the real deeplinks do.
                return StubReply.text(200, "<html><body><h1>Booking</h1><p>" + path.substring(11) + "</p></body></html>", "text/html");
            }
            if (path.startsWith("/apiservices/autosuggest/v1.0/")) {
                return flightSuggestions(request.query.get("query"));
            }
            if (path.startsWith("/apiservices/hotels/autosuggest/v2/")) {
                // US/USD/en-US/<query>
                String[] parts = path.substring(35).split("/", 4);
                return placeSuggestions(parts.length == 4 ? parts[3] : "");
            }
            if (path.equals(PRICING) && request.method.equals("POST")) {
                return startFlightSearch(request);
            }
            if (path.startsWith(PRICING + "/")) {
                return flightResults(sessions.get("flights/" + path.substring(PRICING.length() + 1)));
            }
            if (path.startsWith(HOTEL_PRICES)) {
                String[] parts = path.substring(HOTEL_PRICES.length()).split("/");
                if (parts.length == 8) {
                    return startHotelSearch(parts, request);
                }
                return hotelResults(sessions.get("hotels/" + parts[0]), null);
            }
            if (path.startsWith(HOTEL_DETAILS)) {
                Set<Integer> ids = new HashSet<>();
                for (String id : request.query.getOrDefault("hotelIds", "").split(",")) {
                    ids.add(Integer.valueOf(id.trim()));
                }
                return hotelResults(sessions.get("hotels/" + path.substring(HOTEL_DETAILS.length())), ids);
            }
            if (path.startsWith(CAR_PRICES)) {
                String[] parts = path.substring(CAR_PRICES.length()).split("/");
                if (parts.length == 8) {
                    return startCarSearch(parts, request);
                }
                return carResults(sessions.get("cars/" + parts[0]));
            }
            return null;
        } catch (IllegalArgumentException | java.time.DateTimeException e) {
            return error(400, "Invalid request: " + e.getMessage());
        } catch (Exception e) {
            return error(500, String.valueOf(e));
        }
    }

    private static StubReply error(int status, String message) {
        try {
            return StubReply.json(status, new JSONObject().put("ValidationErrors",
                    new JSONArray().put(new JSONObject().put("Message", message))));
        } catch (Exception e) {
            return StubReply.text(status, message, "text/plain");
        }
    }

    private static boolean matches(String name, String query) {
        return query.length() > 0 && name.toLowerCase(Locale.ROOT).contains(query);
    }

    // ---- suggestions ----

    private StubReply flightSuggestions(String query) throws Exception {
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        JSONArray result = new JSONArray();
        for (Place place : places) {
            boolean hit = matches(place.json.getString("name"), q)
                    || (place.airport && place.json.getString("id").equalsIgnoreCase(q));
            if (hit) {
                result.put(new JSONObject()
                        .put("PlaceId", place.json.getString("id") + "-sky")
                        .put("PlaceName", place.json.getString("name"))
                        .put("CountryId", place.country.getString("id") + "-sky")
                        .put("RegionId", "")
                        .put("CityId", place.city.getString("id") + "-sky")
                        .put("CountryName", place.country.getString("name")));
            }
        }
        // Countries come last; they carry no city.
        for (JSONObject country : countries.values()) {
            if (matches(country.getString("name"), q)) {
                result.put(new JSONObject()
                        .put("PlaceId", country.getString("id") + "-sky")
                        .put("PlaceName", country.getString("name"))
                        .put("CountryId", country.getString("id") + "-sky")
                        .put("RegionId", "")
                        .put("CityId", "-sky")
                        .put("CountryName", country.getString("name")));
            }
        }
        return StubReply.json(200, new JSONObject().put("Places", result));
    }

    private StubReply placeSuggestions(String query) throws Exception {
        String q = query.trim().toLowerCase(Locale.ROOT);
        JSONArray result = new JSONArray();
        for (Place place : places) {
            if (matches(place.json.getString("name"), q)) {
                String type = place.airport ? "Airport" : "City";
                JSONObject parent = place.airport ? place.city : place.country;
                result.put(new JSONObject()
                        .put("display_name", place.json.getString("name") + ", " + place.country.getString("name"))
                        .put("parent_place_id", parent.getInt("entity_id"))
                        .put("individual_id", String.valueOf(place.json.getInt("entity_id")))
                        .put("geo_type", type)
                        .put("localised_geo_type", type)
                        .put("is_bookable", true));
            }
        }
        return StubReply.json(200, new JSONObject().put("results", result));
    }

    private Place placeByEntity(String entityId) throws Exception {
        for (Place place : places) {
            if (String.valueOf(place.json.getInt("entity_id")).equals(entityId)) {
                return place;
            }
        }
        return null;
    }

    private String newSession(String kind, Map<String, String> query) {
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(kind + "/" + key, query);
        return key;
    }

    // ---- flights ----

    private StubReply startFlightSearch(StubRequest request) {
        Map<String, String> form = new HashMap<>(request.form());
        for (String field : Arrays.asList("originplace", "destinationplace", "outbounddate")) {
            if (form.getOrDefault(field, "").isEmpty()) {
                throw new IllegalArgumentException(field + " is required");
            }
        }
        LocalDate.parse(form.get("outbounddate"));
        if (!form.getOrDefault("inbounddate", "").isEmpty()) {
            LocalDate.parse(form.get("inbounddate"));
        }
        passengers(form.get("adults"), 1);
        passengers(form.get("children"), 0);
        String key = newSession("flights", form);
        return StubReply.json(201, new JSONObject())
                .header("Location", request.scheme + "://" + HOST + PRICING + "/" + key);
    }

    private static int passengers(String value, int fallback) {
        return value == null || value.trim().isEmpty() ? fallback : Integer.parseInt(value.trim());
    }

    /** The airports a flight place id stands for: the airport itself, a city's or a country's. */
    private Set<String> airports(String placeId) throws Exception {
        String id = placeId.replace("-sky", "");
        Set<String> codes = new HashSet<>();
        for (Place place : places) {
            if (place.airport && (place.json.getString("id").equals(id) || place.city.getString("id").equals(id)
                    || place.country.getString("id").equals(id))) {
                codes.add(place.json.getString("id"));
            }
        }
        return codes;
    }

    /** A leg found for a search, with its fares by agent id. */
    private static final class FoundLeg {
        final JSONObject json;
        final Map<Integer, Double> fares;

        FoundLeg(JSONObject json, Map<Integer, Double> fares) {
            this.json = json;
            this.fares = fares;
        }
    }

    /** Builds the Legs and Segments of every flight from one set of airports to another on a date. */
    private final class FlightSearch {
        final JSONArray legs = new JSONArray();
        final JSONArray segments = new JSONArray();
        final Map<String, Integer> placeIds = new HashMap<>();
        final Map<String, Integer> carrierIds = new HashMap<>();

        FlightSearch() throws Exception {
            for (Place place : places) {
                if (place.airport) {
                    placeIds.put(place.json.getString("id"), 10000 + place.json.getInt("entity_id") % 10000);
                }
            }
            JSONArray carriers = data.getJSONArray("carriers");
            for (int i = 0; i < carriers.length(); i++) {
                carrierIds.put(carriers.getJSONObject(i).getString("code"), carriers.getJSONObject(i).getInt("id"));
            }
        }

        List<FoundLeg> find(Set<String> from, Set<String> to, LocalDate date) throws Exception {
            List<FoundLeg> found = new ArrayList<>();
            JSONArray flights = data.getJSONArray("flights");
            for (int f = 0; f < flights.length(); f++) {
                JSONObject flight = flights.getJSONObject(f);
                JSONArray parts = flight.getJSONArray("segments");
                JSONObject first = parts.getJSONObject(0);
                JSONObject last = parts.getJSONObject(parts.length() - 1);
                if (!from.contains(first.getString("from")) || !to.contains(last.getString("to"))
                        || !runsOn(flight.optJSONArray("days"), date.getDayOfWeek())) {
                    continue;
                }
                String legId = date + "-" + f;
                JSONArray segmentIds = new JSONArray();
                JSONArray stops = new JSONArray();
                LocalDateTime departure = null;
                LocalDateTime arrival = null;
                for (int s = 0; s < parts.length(); s++) {
                    JSONObject part = parts.getJSONObject(s);
                    LocalTime time = LocalTime.parse(part.getString("departs"));
                    LocalDateTime start = arrival == null ? date.atTime(time) : arrival.toLocalDate().atTime(time);
                    if (arrival != null && start.isBefore(arrival)) {
                        start = start.plusDays(1);
                    }
                    if (departure == null) {
                        departure = start;
                    } else {
                        stops.put(placeIds.get(part.getString("from")));
                    }
                    arrival = start.plusMinutes(part.getInt("duration"));
                    int segmentId = segments.length() + 1;
                    segmentIds.put(segmentId);
                    segments.put(new JSONObject()
                            .put("Id", segmentId)
                            .put("OriginStation", placeIds.get(part.getString("from")))
                            .put("DestinationStation", placeIds.get(part.getString("to")))
                            .put("DepartureDateTime", start.toString() + ":00")
                            .put("ArrivalDateTime", arrival.toString() + ":00")
                            .put("Carrier", carrierIds.get(part.getString("carrier")))
                            .put("Duration", part.getInt("duration"))
                            .put("FlightNumber", part.getString("number")));
                }
                JSONObject leg = new JSONObject()
                        .put("Id", legId)
                        .put("SegmentIds", segmentIds)
                        .put("OriginStation", placeIds.get(first.getString("from")))
                        .put("DestinationStation", placeIds.get(last.getString("to")))
                        .put("Departure", departure.toString() + ":00")
                        .put("Arrival", arrival.toString() + ":00")
                        .put("Duration", (int) Duration.between(departure, arrival).toMinutes())
                        .put("Stops", stops);
                legs.put(leg);
                Map<Integer, Double> fares = new LinkedHashMap<>();
                JSONArray fareList = flight.getJSONArray("fares");
                double surcharge = runsOn(data.getJSONArray("weekend_days"), date.getDayOfWeek())
                        ? 1 + data.getDouble("weekend_surcharge_pct") / 100 : 1;
                for (int i = 0; i < fareList.length(); i++) {
                    fares.put(fareList.getJSONObject(i).getInt("agent"), fareList.getJSONObject(i).getDouble("price") * surcharge);
                }
                found.add(new FoundLeg(leg, fares));
            }
            return found;
        }
    }

    private static boolean runsOn(JSONArray days, DayOfWeek day) throws Exception {
        if (days == null) {
            return true;
        }
        for (int i = 0; i < days.length(); i++) {
            if (days.getInt(i) == day.getValue()) {
                return true;
            }
        }
        return false;
    }

    private StubReply flightResults(Map<String, String> query) throws Exception {
        if (query == null) {
            return error(410, "Session expired or not found");
        }
        FlightSearch search = new FlightSearch();
        Set<String> from = airports(query.get("originplace"));
        Set<String> to = airports(query.get("destinationplace"));
        List<FoundLeg> outbound = search.find(from, to, LocalDate.parse(query.get("outbounddate")));
        String inboundDate = query.getOrDefault("inbounddate", "");
        List<FoundLeg> inbound = inboundDate.isEmpty()
                ? null : search.find(to, from, LocalDate.parse(inboundDate));

        String cabin = query.getOrDefault("cabinclass", "").replace(" ", "").toLowerCase(Locale.ROOT);
        double factor = data.getJSONObject("cabin_fare_factor").optDouble(cabin, 1)
                * (passengers(query.get("adults"), 1) + passengers(query.get("children"), 0) * data.getDouble("child_fare_pct") / 100);

        List<JSONObject> itineraries = new ArrayList<>();
        for (FoundLeg out : outbound) {
            for (FoundLeg back : inbound == null ? Collections.<FoundLeg>singletonList(null) : inbound) {
                JSONArray options = new JSONArray();
                double cheapest = Double.MAX_VALUE;
                for (Map.Entry<Integer, Double> fare : out.fares.entrySet()) {
                    Double backFare = back == null ? Double.valueOf(0) : back.fares.get(fare.getKey());
                    if (backFare == null) {
                        continue; // the agent doesn't sell the way back
                    }
                    double price = Math.round((fare.getValue() + backFare) * factor * 100) / 100.0;
                    cheapest = Math.min(cheapest, price);
                    String legs = out.json.getString("Id") + (back == null ? "" : "/" + back.json.getString("Id"));
                    options.put(new JSONObject()
                            .put("Agents", new JSONArray().put(fare.getKey()))
                            .put("QuoteAgeInMinutes", 0)
                            .put("Price", price)
                            .put("DeeplinkUrl", BOOK + "flights/" + fare.getKey() + "/" + legs));
                }
                if (options.length() > 0) {
                    JSONObject itinerary = new JSONObject()
                            .put("OutboundLegId", out.json.getString("Id"))
                            .put("PricingOptions", options)
                            .put("Cheapest", cheapest);
                    if (back != null) {
                        itinerary.put("InboundLegId", back.json.getString("Id"));
                    }
                    itineraries.add(itinerary);
                }
            }
        }
        itineraries.sort(Comparator.comparingDouble(i -> i.optDouble("Cheapest")));
        for (JSONObject itinerary : itineraries) {
            itinerary.remove("Cheapest");
        }

        JSONArray carriers = new JSONArray();
        JSONArray carrierData = data.getJSONArray("carriers");
        for (int i = 0; i < carrierData.length(); i++) {
            JSONObject carrier = carrierData.getJSONObject(i);
            carriers.put(new JSONObject().put("Id", carrier.getInt("id")).put("Code", carrier.getString("code"))
                    .put("Name", carrier.getString("name")));
        }
        JSONArray agents = new JSONArray();
        JSONArray agentData = data.getJSONArray("flight_agents");
        for (int i = 0; i < agentData.length(); i++) {
            JSONObject agent = agentData.getJSONObject(i);
            agents.put(new JSONObject().put("Id", agent.getInt("id")).put("Name", agent.getString("name"))
                    .put("ImageUrl", IMAGES + "agents/" + agent.getInt("id") + ".png"));
        }
        JSONArray stations = new JSONArray();
        for (Place place : places) {
            if (place.airport) {
                stations.put(new JSONObject().put("Id", search.placeIds.get(place.json.getString("id")))
                        .put("Code", place.json.getString("id")).put("Name", place.json.getString("name")));
            }
        }
        // Status is always UpdatesComplete on the first poll here, with every itinerary already
        // present, whereas the real live-pricing API can answer UpdatesPending and add results
        // over later polls.
        return StubReply.json(200, new JSONObject()
                .put("Status", "UpdatesComplete")
                .put("Itineraries", new JSONArray(itineraries))
                .put("Legs", search.legs)
                .put("Segments", search.segments)
                .put("Carriers", carriers)
                .put("Agents", agents)
                .put("Places", stations));
    }

    // ---- hotels ----

    /** parts: US, USD, en-US, placeId, checkIn, checkOut, adults, rooms. */
    private StubReply startHotelSearch(String[] parts, StubRequest request) {
        Map<String, String> query = new HashMap<>();
        query.put("place", parts[3]);
        query.put("checkin", LocalDate.parse(parts[4]).toString());
        query.put("checkout", LocalDate.parse(parts[5]).toString());
        query.put("adults", String.valueOf(Integer.parseInt(parts[6].trim())));
        query.put("rooms", String.valueOf(Integer.parseInt(parts[7].trim())));
        if (LocalDate.parse(parts[5]).isBefore(LocalDate.parse(parts[4]))) {
            throw new IllegalArgumentException("check-out is before check-in");
        }
        String key = newSession("hotels", query);
        return StubReply.json(202, new JSONObject())
                .header("Location", HOTEL_PRICES + key + "?apikey=" + request.query.getOrDefault("apikey", ""));
    }

    /** The session's hotels (all, or those of onlyIds) with their prices for its stay. */
    private StubReply hotelResults(Map<String, String> query, Set<Integer> onlyIds) throws Exception {
        if (query == null) {
            return error(410, "Session expired or not found");
        }
        Place place = placeByEntity(query.get("place"));
        int rooms = Integer.parseInt(query.get("rooms"));
        int adults = Integer.parseInt(query.get("adults"));
        long nights = Math.max(1, LocalDate.parse(query.get("checkin")).until(LocalDate.parse(query.get("checkout")), java.time.temporal.ChronoUnit.DAYS));

        List<JSONObject> found = new ArrayList<>();
        JSONArray hotelData = data.getJSONArray("hotels");
        for (int i = 0; place != null && i < hotelData.length(); i++) {
            JSONObject hotel = hotelData.getJSONObject(i);
            double km = DirectionsService.distanceKm(place.json.getDouble("lat"), place.json.getDouble("lng"),
                    hotel.getDouble("lat"), hotel.getDouble("lng"));
            boolean fits = adults <= rooms * hotel.optInt("max_guests_per_room", data.getInt("max_guests_per_room"));
            if (km <= data.getDouble("hotel_search_radius_km") && fits
                    && (onlyIds == null || onlyIds.contains(hotel.getInt("id")))) {
                found.add(new JSONObject(hotel.toString()).put("distance", Math.round(km * 10) / 10.0));
            }
        }
        found.sort(Comparator.comparingDouble(h -> h.optDouble("distance")));

        JSONArray hotels = new JSONArray();
        JSONArray prices = new JSONArray();
        for (JSONObject hotel : found) {
            int id = hotel.getInt("id");
            JSONArray agentPrices = new JSONArray();
            int cheapest = Integer.MAX_VALUE;
            JSONArray priceData = hotel.getJSONArray("prices");
            for (int i = 0; i < priceData.length(); i++) {
                JSONObject price = priceData.getJSONObject(i);
                int perNight = price.getInt("per_night");
                cheapest = Math.min(cheapest, perNight);
                agentPrices.put(new JSONObject()
                        .put("id", price.getInt("agent"))
                        .put("price_per_room_night", perNight)
                        .put("price_total", (int) (perNight * nights * rooms))
                        .put("booking_deeplink", BOOK + "hotels/" + price.getInt("agent") + "/" + id
                                + "?checkin=" + query.get("checkin") + "&checkout=" + query.get("checkout") + "&rooms=" + rooms));
            }
            prices.put(new JSONObject().put("id", id).put("agent_prices", agentPrices));
            JSONObject images = new JSONObject();
            for (int n = 1; n <= hotel.getInt("images"); n++) {
                images.put("h" + id + "/" + n + "_", new JSONObject().put("provider", "stub"));
            }
            JSONObject entry = new JSONObject()
                    .put("hotel_id", id)
                    .put("name", hotel.getString("name"))
                    .put("types", hotel.getJSONArray("types"))
                    .put("address", hotel.getString("address"))
                    .put("district", place.city.getInt("entity_id"))
                    .put("number_of_rooms", hotel.getInt("rooms"))
                    .put("amenities", hotel.getJSONArray("amenities"))
                    .put("latitude", hotel.getDouble("lat"))
                    .put("longitude", hotel.getDouble("lng"))
                    .put("images", images)
                    .put("score", hotel.getInt("score"))
                    .put("tag", "From $" + cheapest + " a night")
                    .put("star_rating", hotel.getInt("stars"))
                    .put("distance_from_search", hotel.getDouble("distance"))
                    .put("description", hotel.getString("description"));
            if (hotel.has("popularity")) {
                entry.put("popularity", hotel.getInt("popularity")).put("popularity_desc", hotel.getString("popularity_desc"));
            }
            hotels.put(entry);
        }

        JSONArray agents = new JSONArray();
        JSONArray agentData = data.getJSONArray("hotel_agents");
        for (int i = 0; i < agentData.length(); i++) {
            JSONObject agent = agentData.getJSONObject(i);
            agents.put(new JSONObject().put("id", agent.getInt("id")).put("name", agent.getString("name"))
                    .put("image_url", IMAGES + "agents/" + agent.getInt("id") + ".png").put("in_progress", false));
        }
        return StubReply.json(200, new JSONObject()
                .put("image_host_url", HOST + "/stub-images/hotels/")
                .put("amenities", data.getJSONArray("amenities"))
                .put("agents", agents)
                .put("hotels_prices", prices)
                .put("hotels", hotels));
    }

    // ---- car hire ----

    /** parts: US, USD, en-US, pickupId, dropoffId, pickupDateTime, dropoffDateTime, driverAge. */
    private StubReply startCarSearch(String[] parts, StubRequest request) {
        Map<String, String> query = new HashMap<>();
        query.put("pickup", parts[3]);
        query.put("dropoff", parts[4]);
        LocalDateTime pickupTime = LocalDateTime.parse(parts[5]);
        LocalDateTime dropoffTime = LocalDateTime.parse(parts[6]);
        if (!dropoffTime.isAfter(pickupTime)) {
            throw new IllegalArgumentException("drop-off is not after pick-up");
        }
        query.put("pickuptime", pickupTime.toString());
        query.put("dropofftime", dropoffTime.toString());
        String key = newSession("cars", query);
        return StubReply.json(202, new JSONObject())
                .header("Location", CAR_PRICES + key + "?apikey=" + request.query.getOrDefault("apikey", ""));
    }

    /** The cars offered at the pickup place, when the drop-off is in the same city, priced for all days. */
    private StubReply carResults(Map<String, String> query) throws Exception {
        if (query == null) {
            return error(410, "Session expired or not found");
        }
        Place pickup = placeByEntity(query.get("pickup"));
        Place dropoff = placeByEntity(query.get("dropoff"));
        long minutes = Duration.between(LocalDateTime.parse(query.get("pickuptime")), LocalDateTime.parse(query.get("dropofftime"))).toMinutes();
        long days = Math.max(1, (minutes + 1439) / 1440);

        Map<String, Integer> classIds = new HashMap<>();
        JSONArray classes = data.getJSONArray("car_classes");
        for (int i = 0; i < classes.length(); i++) {
            classIds.put(classes.getJSONObject(i).getString("name"), classes.getJSONObject(i).getInt("id"));
        }
        JSONArray websites = new JSONArray();
        JSONArray sites = data.getJSONArray("car_sites");
        for (int i = 0; i < sites.length(); i++) {
            JSONObject site = sites.getJSONObject(i);
            websites.put(new JSONObject().put("id", site.getString("id")).put("name", site.getString("name"))
                    .put("image_url", IMAGES + "sites/" + site.getString("id") + ".png"));
        }

        List<JSONObject> cars = new ArrayList<>();
        JSONArray images = new JSONArray();
        boolean sameCity = pickup != null && dropoff != null && pickup.city == dropoff.city;
        JSONArray offered = sameCity ? pickup.json.optJSONArray("cars") : null;
        for (int i = 0; offered != null && i < offered.length(); i++) {
            JSONObject car = offered.getJSONObject(i);
            String slug = car.getString("vehicle").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
            images.put(new JSONObject().put("id", i + 1).put("url", IMAGES + "cars/" + slug + ".png"));
            cars.add(new JSONObject()
                    .put("vehicle", car.getString("vehicle"))
                    .put("car_class_id", classIds.get(car.getString("class")))
                    .put("seats", car.getInt("seats"))
                    .put("doors", car.getInt("doors"))
                    .put("bags", car.getInt("bags"))
                    .put("manual", car.getBoolean("manual"))
                    .put("air_conditioning", car.getBoolean("air_conditioning"))
                    .put("mandatory_chauffeur", car.getBoolean("mandatory_chauffeur"))
                    .put("price_all_days", Math.round(car.getDouble("price_per_day") * days * 100) / 100.0)
                    .put("image_id", i + 1)
                    .put("website_id", car.getString("site"))
                    .put("deeplink_url", BOOK + "cars/" + car.getString("site") + "/" + slug
                            + "?pickup=" + query.get("pickuptime") + "&dropoff=" + query.get("dropofftime")));
        }
        cars.sort(Comparator.comparingDouble(c -> c.optDouble("price_all_days")));
        return StubReply.json(200, new JSONObject()
                .put("images", images)
                .put("websites", websites)
                .put("car_classes", classes)
                .put("cars", new JSONArray(cars)));
    }
}

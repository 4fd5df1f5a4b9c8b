// A local replacement of Uber's API (api.uber.com) for runs and tests; not part of the app. It
// answers the products offered at a point and the promotion for a trip from the data file
// uber.json: cities, each an area (centre and radius) with its products and promotion rule.
package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UberService implements StubService {

    private static final String HOST = "api.uber.com";

    private final JSONArray cities;

    public UberService() {
        try {
            cities = TravelSearchService.load("uber.json").getJSONArray("cities");
        } catch (Exception e) {
            throw new IllegalStateException("uber.json: " + e, e);
        }
    }

    @Override
    public boolean serves(String host) {
        return HOST.equalsIgnoreCase(host);
    }

    @Override
    public StubReply handle(StubRequest request) {
        // The request's headers are never read, so a request without an Authorization token still
        // gets an answer here, unlike Uber's API, which refuses it with status 401.
        try {
            if (request.path.startsWith("/stub-images/")) {
                return StubReply.bytes(200, TravelSearchService.solidPng(request.path), "image/png");
            }
            if (request.path.equals("/v1/products")) {
                return products(number(request, "latitude"), number(request, "longitude"));
            }
            if (request.path.equals("/v1/promotions")) {
                return promotion(number(request, "start_latitude"), number(request, "start_longitude"),
                        number(request, "end_latitude"), number(request, "end_longitude"));
            }
            return null;
        } catch (NumberFormatException e) {
            return error(400, "validation_failed", e.getMessage());
        } catch (Exception e) {
            return error(500, "internal_server_error", String.valueOf(e));
        }
    }

    private static double number(StubRequest request, String name) {
        String value = request.query.get(name);
        if (value == null) {
            throw new NumberFormatException(name + " is required");
        }
        return Double.parseDouble(value);
    }

    private static StubReply error(int status, String code, String message) {
        try {
            return StubReply.json(status, new JSONObject().put("code", code).put("message", message));
        } catch (Exception e) {
            return StubReply.text(status, message, "text/plain");
        }
    }

    /** The city whose area holds the point, or null. */
    private JSONObject cityAt(double lat, double lng) throws Exception {
        for (int i = 0; i < cities.length(); i++) {
            JSONObject city = cities.getJSONObject(i);
            JSONObject center = city.getJSONObject("center");
            if (DirectionsService.distanceKm(lat, lng, center.getDouble("lat"), center.getDouble("lng")) <= city.getDouble("radius_km")) {
                return city;
            }
        }
        return null;
    }

    private StubReply products(double lat, double lng) throws Exception {
        JSONArray result = new JSONArray();
        JSONObject city = cityAt(lat, lng);
        JSONArray offered = city == null ? new JSONArray() : city.getJSONArray("products");
        for (int i = 0; i < offered.length(); i++) {
            JSONObject product = offered.getJSONObject(i);
            JSONObject entry = new JSONObject()
                    .put("product_id", product.getString("id"))
                    .put("display_name", product.getString("name"))
                    .put("capacity", product.getInt("capacity"))
                    .put("image", "http://" + HOST + "/stub-images/products/" + product.getString("image") + ".png")
                    .put("description", product.getString("description"));
            if (product.has("price")) {
                entry.put("price_details", product.getJSONObject("price"));
            }
            result.put(entry);
        }
        return StubReply.json(200, new JSONObject().put("products", result));
    }

    /** The start's city promotion, when the trip ends in the same city and its length fits the rule. */
    private StubReply promotion(double startLat, double startLng, double endLat, double endLng) throws Exception {
        JSONObject city = cityAt(startLat, startLng);
        JSONObject rule = city == null ? null : city.optJSONObject("promotion");
        double km = DirectionsService.distanceKm(startLat, startLng, endLat, endLng);
        if (rule == null || city != cityAt(endLat, endLng) || km < rule.getDouble("min_km") || km > rule.getDouble("max_km")) {
            return error(422, "no_promotions", "No promotions are available for this trip.");
        }
        return StubReply.json(200, new JSONObject()
                .put("display_text", rule.getString("display_text"))
                .put("type", rule.getString("type"))
                .put("localized_value", rule.getString("localized_value"))
                .put("value", rule.getDouble("value"))
                .put("currency_code", rule.getString("currency_code")));
    }
}

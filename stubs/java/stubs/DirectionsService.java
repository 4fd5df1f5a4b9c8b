// A plain stand-in for Google's directions service (maps.googleapis.com/maps/api/directions/xml)
// for runs and tests; not part of the app. No road data: the route it answers follows the straight
// line from the origin to the destination, cut into steps, in the service's XML form.
package stubs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class DirectionsService implements StubService {

    private static final String HOST = "maps.googleapis.com";
    private static final String[] COMPASS = {"north", "northeast", "east", "southeast", "south", "southwest", "west", "northwest"};

    /** Great-circle distance in kilometres. */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Google's encoded polyline form of the points (1e5 precision). */
    static String encodePolyline(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5);
            long lng = Math.round(point[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    @Override
    public boolean serves(String host) {
        return HOST.equalsIgnoreCase(host);
    }

    /**
     * Origin and destination are read only as "lat,lng" text and no API key is asked for, whereas
     * Google's service also takes addresses and place names and answers REQUEST_DENIED without a
     * valid key.
     */
    @Override
    public StubReply handle(StubRequest request) {
        if (!request.path.equals("/maps/api/directions/xml")) {
            return null;
        }
        String origin = parameter(request, "origin");
        String destination = parameter(request, "destination");
        String mode = parameter(request, "mode");
        mode = mode == null || !mode.matches("[a-zA-Z]+") ? "driving" : mode.toLowerCase(Locale.ROOT);
        if (origin == null || destination == null) {
            return xml("<status>INVALID_REQUEST</status>");
        }
        double[] from = point(origin);
        double[] to = point(destination);
        if (from == null || to == null) {
            return xml("<status>NOT_FOUND</status>");
        }
        // Any two points more than 1000 km apart get ZERO_RESULTS here, unlike Google's service,
        // which returns routes of that length wherever roads join them.
        if (distanceKm(from[0], from[1], to[0], to[1]) > 1000) {
            // Farther than the replacement drives, as with points across a sea.
            return xml("<status>ZERO_RESULTS</status>");
        }
        return xml("<status>OK</status>" + route(from, to, mode, "imperial".equals(parameter(request, "units"))));
    }

    /** From the query, else from the body's form fields. */
    private static String parameter(StubRequest request, String name) {
        String value = request.query.get(name);
        return value != null ? value : request.form().get(name);
    }

    /** "lat,lng" as two numbers in range, or null. */
    private static double[] point(String text) {
        String[] parts = text.split(",");
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            return parts.length == 2 && Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[]{lat, lng} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static StubReply xml(String body) {
        return StubReply.text(200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DirectionsResponse>" + body + "</DirectionsResponse>",
                "application/xml; charset=UTF-8");
    }

    private static String route(double[] from, double[] to, String mode, boolean imperial) {
        double km = distanceKm(from[0], from[1], to[0], to[1]);
        // Durations come from a fixed speed per mode, and 40 km/h for driving or any other mode
        // name, not from traffic or timetables as in Google's answers.
        double kmPerHour = mode.equals("walking") ? 5 : mode.equals("bicycling") ? 15 : mode.equals("transit") ? 25 : 40;
        int stepCount = (int) Math.max(1, Math.min(10, Math.ceil(km / 2)));
        double bearing = Math.toDegrees(Math.atan2(to[1] - from[1], to[0] - from[0]));
        String heading = COMPASS[(int) Math.round(((bearing + 360) % 360) / 45) % 8];

        StringBuilder steps = new StringBuilder();
        List<double[]> all = new ArrayList<>();
        for (int s = 0; s < stepCount; s++) {
            List<double[]> points = new ArrayList<>();
            for (int p = 0; p <= 4; p++) {
                double t = (s + p / 4.0) / stepCount;
                points.add(new double[]{from[0] + (to[0] - from[0]) * t, from[1] + (to[1] - from[1]) * t});
            }
            all.addAll(s == 0 ? points : points.subList(1, points.size()));
            steps.append("<step><travel_mode>").append(mode.toUpperCase(Locale.ROOT)).append("</travel_mode>")
                    .append(location("start_location", points.get(0)))
                    .append(location("end_location", points.get(4)))
                    .append("<polyline><points>").append(encodePolyline(points)).append("</points></polyline>")
                    .append(amounts(km / stepCount, kmPerHour, imperial))
                    .append("<html_instructions>").append(s == 0 ? "Head " : "Continue ").append(heading).append("</html_instructions>")
                    .append("</step>");
        }
        return "<route><summary>Direct line</summary><leg>" + steps
                + amounts(km, kmPerHour, imperial)
                + location("start_location", from) + location("end_location", to)
                + "<start_address>" + text(from) + "</start_address><end_address>" + text(to) + "</end_address>"
                + "</leg><overview_polyline><points>" + encodePolyline(all) + "</points></overview_polyline></route>";
    }

    private static String location(String name, double[] point) {
        return String.format(Locale.ROOT, "<%s><lat>%.7f</lat><lng>%.7f</lng></%s>", name, point[0], point[1], name);
    }

    private static String text(double[] point) {
        return String.format(Locale.ROOT, "%.5f,%.5f", point[0], point[1]);
    }

    /** The duration and distance elements of a stretch of km at the mode's speed. */
    private static String amounts(double km, double kmPerHour, boolean imperial) {
        long seconds = Math.round(km / kmPerHour * 3600);
        String distance = imperial
                ? String.format(Locale.ROOT, "%.1f mi", km / 1.609344)
                : km < 1 ? Math.round(km * 1000) + " m" : String.format(Locale.ROOT, "%.1f km", km);
        return "<duration><value>" + seconds + "</value><text>" + Math.max(1, Math.round(seconds / 60.0)) + " mins</text></duration>"
                + "<distance><value>" + Math.round(km * 1000) + "</value><text>" + distance + "</text></distance>";
    }
}

// The device's geocoder backend, not part of the app: under Robolectric android.location.Geocoder answers
// nothing, so this shadow answers getFromLocation with the nearest place of stubs/data/places.json
// (within 50 km), as a device's geocoding service would. Registered by the host and the tests.
package stubs;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class DeviceGeocoder {

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    /**
     * Latitude and longitude are not range-checked here, unlike Android's Geocoder, which throws
     * IllegalArgumentException outside ±90 and ±180, and at most one address comes back however
     * large maxResults is.
     */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        try {
            return nearest(TravelSearchService.load("places.json").getJSONArray("places"), latitude, longitude, maxResults);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static List<Address> nearest(JSONArray places, double latitude, double longitude, int maxResults) throws Exception {
        List<Address> found = new ArrayList<>();
        JSONObject nearest = null;
        double best = 50;
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            double km = DirectionsService.distanceKm(latitude, longitude, place.getDouble("lat"), place.getDouble("lng"));
            if (km < best) {
                best = km;
                nearest = place;
            }
        }
        if (nearest != null && maxResults > 0) {
            String[] parts = nearest.getString("address").split(", ");
            Address address = new Address(Locale.getDefault());
            address.setFeatureName(nearest.getString("name"));
            address.setAddressLine(0, nearest.getString("name"));
            address.setAddressLine(1, nearest.getString("address"));
            address.setLocality(parts.length > 1 ? parts[parts.length - 2] : null);
            address.setCountryName(parts[parts.length - 1]);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            found.add(address);
        }
        return found;
    }
}

/*
 * Drives the directions screen from a signed-in start with GPS off. The test answers the location
 * permission request (code 2) itself, expects the app to open location settings (code 1223), turns
 * GPS on and returns RESULT_OK. It feeds a coarse fix and then a precise one, and checks that the
 * From field, the marker and the camera follow the precise fix. It then picks two places and
 * checks the route polyline, the markers, the colour and the camera bounds. A destination without
 * a route leaves a single polyline that has no points.
 */
package com.norbeto.android.roamingapp.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polyline;
import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.fragments.DirectionsFragment;
import com.norbeto.android.roamingapp.robi.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class DirectionsTest extends TravelTestCase {

    @Test
    public void locatesTheDeviceThenDrawsTheRouteBetweenThePickedPlaces() {
        MainActivity main = startSignedIn();
        LocationManager locationManager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // GPS starts off so that, once permission is granted, the app is expected to send the user
        // to location settings.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        main.findViewById(R.id.buttonBottomNavGetDirections).performClick();
        waitUntil("directions", () -> shown(main) instanceof DirectionsFragment && shown(main).getView() != null);
        View screen = shown(main).getView();
        // Robolectric does not deliver a permission result by itself, so the test grants the
        // permission in the shadow app and calls onRequestPermissionsResult with the same code 2.
        assertEquals(2, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});

        waitUntil("location settings", () -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        assertEquals(1223, settings.requestCode);
        // GPS is switched on before the settings result arrives, so the app finds the provider on
        // when it handles that result.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null);
        // A rough fix is passed over.
        Location rough = new Location(LocationManager.GPS_PROVIDER);
        rough.setLatitude(23.70);
        rough.setLongitude(90.40);
        rough.setAccuracy(1500);
        rough.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(rough);
        // Idling lets the app handle the 1500 m fix on its own, before the second fix arrives.
        shadowOf(Looper.getMainLooper()).idle();
        // This fix sets no accuracy, and the asserts below on 23.7937 (not 23.70) show it is the
        // one used.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.7937);
        fix.setLongitude(90.4066);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);

        AutoCompleteTextView from = screen.findViewById(R.id.editTextFrom);
        // The expected text is the address lookup for 23.7937, 90.4066, with a line break after
        // its first part.
        waitUntil("From filled", () -> from.getText().toString().equals("Banani Road 11,\nBanani, Dhaka, Bangladesh"));
        GoogleMap map = ((SupportMapFragment) shown(main).getChildFragmentManager()
                .findFragmentById(R.id.fragmentMap)).getMap();
        assertEquals(23.7937, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(23.7937, map.getCameraPosition().target.latitude, 1e-9);

        pick(from, "gulshan");
        pick((AutoCompleteTextView) screen.findViewById(R.id.editTextTo), "dhaka airport");
        View progress = screen.findViewById(R.id.layoutProgress);
        // A gone progress layout marks the route request as finished.
        waitUntil("the route", () -> progress.getVisibility() == View.GONE);
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        assertEquals(2, map.getMarkers().size());
        // The route's first and last points are checked within 1e-5, while the camera bounds below
        // are compared exactly.
        assertEquals(23.7949, route.get(0).latitude, 1e-5);
        assertEquals(90.3978, route.get(route.size() - 1).longitude, 1e-5);
        assertEquals(Color.RED, map.getPolylines().get(0).getColor());
        LatLngBounds camera = map.getCameraBounds();
        assertTrue(camera.southwest.latitude == 23.7949 && camera.northeast.latitude == 23.8433);

        // Only the destination changes, and the From place picked above stays.
        pick((AutoCompleteTextView) screen.findViewById(R.id.editTextTo), "tower of london");
        waitUntil("no route", () -> progress.getVisibility() == View.GONE);
        List<Polyline> lines = map.getPolylines();
        // Exactly one polyline, with no points, shows that the earlier route was replaced rather
        // than a second line added.
        assertEquals(1, lines.size());
        assertEquals(0, lines.get(0).getPoints().size());
    }
}

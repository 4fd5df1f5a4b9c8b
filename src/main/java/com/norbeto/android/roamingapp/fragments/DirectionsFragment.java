/*
 * Shows a map where the user picks an origin and destination through two place autocomplete
 * fields, locates the device and draws a red driving route between the chosen places. onCreateView
 * builds the views, the map and a GoogleApiClient for location and Places, then either asks for
 * the fine location permission or starts the location-settings check. That check is handled by
 * LocationSettingsCallback, which leads to showLocation either directly or through
 * onLocationChanged; showLocation moves the current marker and reverse-geocodes the position into
 * the origin field. PlaceResultCallback stores fromPlace and, once toPlace is also set, calls
 * drawRoute, whose DirectionsTask answers in onDirectionsReceived. The helper callbacks in this
 * package read and write the fragment's package-private fields directly.
 */
package com.norbeto.android.roamingapp.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.adapter.PlaceAutocompleteAdapter;
import com.norbeto.android.roamingapp.helpers.DirectionsCallback;
import com.norbeto.android.roamingapp.helpers.DirectionsTask;
import com.norbeto.android.roamingapp.helpers.GeocodeCallback;
import com.norbeto.android.roamingapp.helpers.GeocodeResult;
import com.norbeto.android.roamingapp.helpers.GeocodeTask;
import com.norbeto.android.roamingapp.robi.R;
import com.norbeto.android.roamingapp.widgets.CustomProgress;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

import org.w3c.dom.Document;

public class DirectionsFragment extends Fragment implements GeocodeCallback, DirectionsCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        com.google.android.gms.location.LocationListener {
    /**
     * Package-private so that the callback and listener classes in this package can reach these
     * views, places, markers and the client without accessors.
     */
    AutoCompleteTextView fromInput;
    AutoCompleteTextView toInput;

    PlaceAutocompleteAdapter fromAdapter;
    PlaceAutocompleteAdapter toAdapter;

    /**
     * Frozen places chosen from the suggestions; PlaceResultCallback starts a route only when both
     * of them are set.
     */
    Place fromPlace;
    Place toPlace;

    GoogleMap map;

    /**
     * Created on the first known origin position and moved after that, so the map shows only one
     * origin marker; PlaceResultCallback updates it the same way.
     */
    Marker currentMarker;
    Marker destinationMarker;

    /**
     * Kept so that the previous route can be removed before a new one is drawn.
     */
    private Polyline routeLine;
    View progressLayout;
    CustomProgress progress;
    /**
     * Null until requestLocationUpdates runs; LocationSettingsCallback and onActivityResult reuse
     * it when they start updates.
     */
    LocationRequest locationRequest;

    /**
     * Built and connected in onCreateView; onStart only reconnects a client that exists and is
     * idle.
     */
    GoogleApiClient apiClient;

    /**
     * Each callback and listener keeps a reference to this fragment so it can update its fields
     * and views.
     */
    ResultCallback fromPlaceCallback = new PlaceResultCallback(this);
    ResultCallback toPlaceCallback = new PlaceDetailsCallback(this);

    private AdapterView.OnItemClickListener fromItemListener =
            new PlaceSuggestionClickListener(this);

    private AdapterView.OnItemClickListener toItemListener =
            new NearbyPlaceClickListener(this);

    /**
     * Kept so onDirectionsReceived can parse the document with the task that was started most
     * recently.
     */
    private DirectionsTask directionsTask;

    public DirectionsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onStart() {
        super.onStart();
        // On the first start the client is usually already connecting from onCreateView, so
        // connect is skipped; after onStop has disconnected it, this reconnects it.
        if (apiClient != null && !apiClient.isConnected() && !apiClient.isConnecting()) {
            apiClient.connect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Updates are removed while the client is still connected, because removeLocationUpdates
        // needs a connected client; a client that is not connected is left as it is.
        if (apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            apiClient.disconnect();
        }
    }

    /**
     * The maximum address-line index is inclusive, so for lines "1 Main St" and "Springfield" (max
     * index 1) the result is "1 Main St," plus a line break plus "Springfield"; a max index of -1
     * gives an empty string.
     */
    private String joinAddressLines(Address address) {
        ArrayList<String> addressStrings = new ArrayList<>();
        int i = 0;

        while (i <= address.getMaxAddressLineIndex()) {
            addressStrings.add(address.getAddressLine(i));
            i++;
        }

        return TextUtils.join("," + System.getProperty("line.separator"), addressStrings);
    }

    @Override
    public void onGeocodeResult(GeocodeResult result) {
        // A status of -1 is the branch that uses the address; any other status reads errorMessage,
        // which must then be non-null, and messages other than the two listed show nothing.
        if (result.status == -1) {
            fromInput.setText(joinAddressLines(result.address));
        } else {
            if (result.errorMessage.equals("geo_coder_unavailable")) {
                Toast.makeText(getActivity(), "Geo-coder unavailable", Toast.LENGTH_SHORT).show();
            } else if (result.errorMessage.equals("address_not_found")) {
                Toast.makeText(getActivity(), "Address not found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void requestLocationUpdates() {
        locationRequest = LocationRequest.create();
        // high accuracy priority
        locationRequest.setPriority(100);

        LocationSettingsRequest.Builder builder =
                new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        // The result goes to LocationSettingsCallback, which uses a recent fix, starts updates
        // with locationRequest, or shows the resolution dialog that returns to onActivityResult.
        LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build())
                .setResultCallback(new LocationSettingsCallback(this));
    }

    /**
     * Suspension and connection failure are ignored, so the adapters keep whatever client they
     * were given.
     */
    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The adapters receive the client only once it has connected.
        fromAdapter.setGoogleApiClient(apiClient);
        toAdapter.setGoogleApiClient(apiClient);
    }

    /**
     * The route arrives later on the DirectionsTask callback, but the camera is fitted to both
     * endpoints at once, with 40 px padding around the bounds.
     */
    final void drawRoute(LatLng origin, LatLng destination) {
        directionsTask = new DirectionsTask(this, origin, destination, "driving");
        directionsTask.execute();

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(origin);
        builder.include(destination);

        map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 40));
    }

    /**
     * Accepts a fix only if its accuracy is under 50 m and it is less than 5000 ms old; for
     * example, a 30 m fix taken 2 s ago is returned, while the same fix taken 6 s ago, or a 60 m
     * one, gives null.
     */
    final Location filterAccurateLocation(Location location) {
        if (location != null) {
            if (location.getAccuracy() < 50 && System.currentTimeMillis() - location.getTime() < 5000) {
                return location;
            }
        }

        return null;
    }

    /**
     * Besides moving the marker, it starts a reverse geocode whose result reaches onGeocodeResult
     * and fills the origin field; the camera animates to zoom 16 with no tilt and no bearing.
     */
    final void showLocation(Location location) {
        LatLng currentPosition = new LatLng(location.getLatitude(), location.getLongitude());

        if (currentMarker == null) {
            currentMarker = map.addMarker(new MarkerOptions().position(currentPosition));
        } else {
            currentMarker.setPosition(currentPosition);
        }

        GeocodeTask geocodeTask = new GeocodeTask(getActivity(), currentPosition, this);
        geocodeTask.execute();

        CameraPosition cameraPosition = new CameraPosition(new LatLng(location.getLatitude(),
                location.getLongitude()), 16, 0, 0);

        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    @Override
    public void onLocationChanged(Location location) {
        // Inaccurate fixes are dropped and updates keep coming; the first accurate fix is shown
        // and updates stop, so only one position is used.
        location = filterAccurateLocation(location);
        if (location != null) {
            showLocation(location);
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_get_directions, container, false);

        progressLayout = view.findViewById(R.id.layoutProgress);
        progress = (CustomProgress) progressLayout.findViewById(R.id.customProgress);

        // One bounds object built from the extreme coordinate values is shared by both adapters,
        // with a null filter.
        LatLngBounds bounds = new LatLngBounds(
                new LatLng(-180.0, 180.0),
                new LatLng(180.0, -180.0));

        fromAdapter = new PlaceAutocompleteAdapter(getActivity(), R.layout.spinner_dropdown_item,
                bounds, null);
        fromInput = (AutoCompleteTextView) view.findViewById(R.id.editTextFrom);
        fromInput.setAdapter(fromAdapter);
        fromInput.setOnItemClickListener(fromItemListener);

        toAdapter = new PlaceAutocompleteAdapter(getActivity(), R.layout.spinner_dropdown_item,
                bounds, null);
        toInput = (AutoCompleteTextView) view.findViewById(R.id.editTextTo);
        toInput.setAdapter(toAdapter);
        toInput.setOnItemClickListener(toItemListener);

        final SupportMapFragment mapFragment = (SupportMapFragment)
                getChildFragmentManager().findFragmentById(R.id.fragmentMap);
        map = mapFragment.getMap();

        // The client carries the location and Places geo-data APIs and reports its state to this
        // fragment; connecting here means onStart then finds it already connecting.
        apiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(LocationServices.API)
                .addApi(Places.GEO_DATA_API)
                .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                .build();

        apiClient.connect();

        // Without the permission, request code 2 is used and the flow continues in
        // onRequestPermissionsResult; with it, the settings check starts at once.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
        } else {
            requestLocationUpdates();
        }

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only request code 2 is handled, and a denial starts nothing, leaving the origin to be
        // typed or picked by the user.
        switch (requestCode) {
            // location permission request
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestLocationUpdates();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host must be a MainActivity; -1 is passed as the menu icon value.
        final MainActivity activity = (MainActivity) getActivity();
        activity.setTitleText("Get Directions");
        activity.setMenuItemIcon(-1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1223 is the request code that LocationSettingsCallback passes to the resolution dialog;
        // on RESULT_OK the same choice as there is made, between a recent accurate fix and fresh
        // updates.
        switch (requestCode) {
            // result of the location settings resolution dialog
            case 1223:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Location location = filterAccurateLocation(LocationServices.FusedLocationApi
                                .getLastLocation(apiClient));
                        if (location == null) {
                            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
                        } else {
                            showLocation(location);
                        }

                        break;
                    case Activity.RESULT_CANCELED:
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    public void onDirectionsReceived(Document result) {
        // Removing the old polyline keeps only one route on the map when a new origin or
        // destination is chosen.
        if (routeLine != null) {
            routeLine.remove();
        }

        ArrayList<LatLng> routeSteps = directionsTask.parseSteps(result);
        Resources resources = getResources();

        // The 2 dp width is converted to pixels for the screen density; at a density of 3.0 the
        // line is 6 px wide.
        PolylineOptions lineOptions = new PolylineOptions().width(TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, resources.getDisplayMetrics()))
                .color(Color.RED);

        for (int i = 0; i < routeSteps.size(); i++) {
            lineOptions.add(routeSteps.get(i));
        }

        routeLine = map.addPolyline(lineOptions);
        // Hides the progress view that PlaceResultCallback showed before calling drawRoute.
        progressLayout.setVisibility(View.GONE);
        progress.stop();
    }
}

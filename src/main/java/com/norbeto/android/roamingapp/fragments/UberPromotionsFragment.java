/*
 * Lets the user pick pickup and drop-off places from autocomplete lists and starts the promotions
 * result activity with their two LatLngs. onCreateView builds the GoogleApiClient and both
 * adapters, and gives each text field its own item listener and text watcher. onResume connects
 * the client, onConnected hands it to the adapters, and onPause disconnects it and takes it back.
 * A tap on a suggestion makes a listener look the place id up through apiClient. Its callback
 * stores the LatLng, or null on failure, and PromotionsSearchClickListener refuses the search
 * while either is null. Unlike UberFragment, no place names are kept or sent.
 */
package com.norbeto.android.roamingapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.adapter.PlaceAutocompleteAdapter;
import com.norbeto.android.roamingapp.robi.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class UberPromotionsFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{

    /**
     * Built in onCreateView and connected in onResume; the promotions item click listeners use it
     * for getPlaceById.
     */
    GoogleApiClient apiClient;

    PlaceAutocompleteAdapter pickupAdapter;
    PlaceAutocompleteAdapter dropoffAdapter;

    private AutoCompleteTextView pickupTextView;
    private AutoCompleteTextView dropoffTextView;

    /**
     * Null until a lookup succeeds and reset to null when one fails, so the search shows an error
     * toast until both places resolve.
     */
    LatLng pickupLatLng;
    LatLng dropoffLatLng;

    /**
     * Created at field initialisation, before onCreateView attaches them; each holds a reference
     * to this fragment.
     */
    private AdapterView.OnItemClickListener pickupItemListener= new PromotionsPickupItemClickListener(this);

    private AdapterView.OnItemClickListener dropoffItemListener = new PromotionsDropoffItemClickListener(this);

    /**
     * Package-private so the item click listeners can pass them to setResultCallback.
     */
    ResultCallback<PlaceBuffer> pickupResultCallback = new PromotionsPickupPlaceResultCallback(this);

    ResultCallback<PlaceBuffer> dropoffResultCallback= new PromotionsDropoffPlaceResultCallback(this);

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate the view
        View rootView = inflater.inflate(R.layout.fragment_uber_promotions, container, false);

        // build the api client
        apiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(Places.GEO_DATA_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        // bounds covering the whole world
        LatLngBounds worldBounds = new LatLngBounds(new LatLng(-180.0, 180.0), new LatLng(180.0, -180.0));

        // Both adapters start without an API client and get one only in onConnected.
        pickupAdapter = new PlaceAutocompleteAdapter(getActivity(), R.layout.spinner_dropdown_item, worldBounds, null);

        dropoffAdapter = new PlaceAutocompleteAdapter(getActivity(), R.layout.spinner_dropdown_item, worldBounds, null);

        pickupTextView = (AutoCompleteTextView) rootView.findViewById(R.id.editTextTaxiPickup);

        pickupTextView.setAdapter(pickupAdapter);
        // setInputType replaces any input type set by the layout: plain text without suggestions.
        pickupTextView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // The item listener starts the place lookup for the tapped suggestion, through the
        // adapter's prediction at that position.
        pickupTextView.setOnItemClickListener(pickupItemListener);
        // Each field gets its own watcher instance that holds this fragment.
        pickupTextView.addTextChangedListener(new PromotionsPickupTextWatcher(this));

        dropoffTextView = (AutoCompleteTextView) rootView.findViewById(R.id.editTextTaxiDropoff);

        dropoffTextView.setAdapter(dropoffAdapter);
        // Same input type as the pickup field, replacing whatever the layout set.
        dropoffTextView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        dropoffTextView.setOnItemClickListener(dropoffItemListener);
        dropoffTextView.addTextChangedListener(new PromotionsDropoffTextWatcher(this));

        // The search tap is checked against pickupLatLng and dropoffLatLng by
        // PromotionsSearchClickListener before any activity starts.
        rootView.findViewById(R.id.textViewTaxiSearch).setOnClickListener(new PromotionsSearchClickListener(this));

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Disconnect and clearing the adapters' client go together, so the adapters hold no client
        // between onPause and the next onConnected.
        apiClient.disconnect();

        pickupAdapter.setGoogleApiClient(null);
        dropoffAdapter.setGoogleApiClient(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // get the main activity instance
        MainActivity mainActivity = ( ( MainActivity ) getActivity() );
        // set the title text
        mainActivity.setTitleText("Uber");
        // remove menu item icon
        mainActivity.setMenuItemIcon(-1);

        // Connecting does not finish at once, so autocomplete has no client until onConnected
        // runs.
        apiClient.connect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        pickupAdapter.setGoogleApiClient(apiClient);

        dropoffAdapter.setGoogleApiClient(apiClient);
    }

    /**
     * Left empty: a suspension leaves the adapters with the client they were given in onConnected.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Left empty: without onConnected the adapters get no client and the user sees no message.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

}

package com.norbeto.android.roamingapp.helpers;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The Class GeocodeTask.
 */
public class GeocodeTask extends AsyncTask<Void, Void, GeocodeResult> {

    /** The application's context. */
    private Context appContext;

    /** The location. */
    private LatLng location;

    /** The callback method. */
    private GeocodeCallback callback;

    /**
     * Instantiates a new geocode task.
     * 
     * @param context
     *            the context
     * @param location
     *            the location
     * @param callback
     *            the callback method
     */
    public GeocodeTask(Context context, LatLng location,
            GeocodeCallback callback) {
        this.appContext = context.getApplicationContext();
        this.location = location;
        this.callback = callback;
    }

    /**
     * Geocode result of the task.
     * 
     * @param voids
     *            the voids
     * @return the geocode result.
     */
    protected GeocodeResult geocode(Void... voids) {

        Geocoder geocoder = new Geocoder(appContext, Locale.getDefault());

        // Kick off the request to collect the provided location.
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1);
        } catch (IOException ioException) {
            return new GeocodeResult(this, "geo_coder_unavailable", location);
        }
        if (addresses != null) {
            if (!addresses.isEmpty()) {
                return new GeocodeResult(this, addresses.get(0));
            } else {
                return new GeocodeResult(this, "address_not_found", location);
            }
        } else {
            return new GeocodeResult(this, "geo_coder_unavailable", location);
        }
    }

    /**
     * Callback method with geocode result.
     * 
     * @param result
     *            the result
     */
    protected void deliverResult(GeocodeResult result) {
        super.onPostExecute(result);
        callback.onGeocodeResult(result);
    }

    /**
     * Background task of the AsyncTask
     * 
     * @param params
     *            the params
     * @return geocode result.
     */
    protected GeocodeResult doInBackground(Void... params) {
        return geocode(params);
    }

    /**
     * Set result to the post execute.
     * 
     * @param result
     *            the result
     */
    protected void onPostExecute(GeocodeResult result) {
        deliverResult(result);
    }
}

/*
 * Receives each RestResponse that RestClient delivers, cached copy or error.
 */
package com.norbeto.android.http;

public abstract class ResponseCallback {
    public abstract void onResponse(RestResponse restResponse);
}

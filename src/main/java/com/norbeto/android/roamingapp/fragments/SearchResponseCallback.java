/*
 * Adapter from the HTTP layer's ResponseCallback to AboutUsFragment; it passes every RestResponse
 * on unchanged, successful or not, and keeps no state beyond its owner.
 */
package com.norbeto.android.roamingapp.fragments;

import com.norbeto.android.http.ResponseCallback;
import com.norbeto.android.http.RestResponse;

/**
 * Forwards a REST response to its AboutUsFragment owner's handleResponse.
 */
class SearchResponseCallback extends ResponseCallback {

    final AboutUsFragment owner;

    SearchResponseCallback(AboutUsFragment owner) {

        this.owner = owner;
    }

    @Override
    public void onResponse(RestResponse result) {

        owner.handleResponse(result);
    }
}

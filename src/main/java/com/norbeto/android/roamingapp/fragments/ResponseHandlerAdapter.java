/*
 * Response callback that passes each RestResponse to AccountFragment.handleAccountResponse and
 * keeps no state beyond that owner reference.
 */
package com.norbeto.android.roamingapp.fragments;

import com.norbeto.android.http.RestResponse;
import com.norbeto.android.http.ResponseCallback;

class ResponseHandlerAdapter extends ResponseCallback{

    final AccountFragment owner;

    ResponseHandlerAdapter(AccountFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(RestResponse response) {
        owner.handleAccountResponse(response);
    }
}

/*
 * Hands each REST response from the bill request to BillFragment.showBill, which checks isAdded
 * before touching any view.
 */
package com.norbeto.android.roamingapp.fragments;

import com.norbeto.android.http.RestResponse;
import com.norbeto.android.http.ResponseCallback;

class BillResponseAdapter extends ResponseCallback {

    final BillFragment owner;

    BillResponseAdapter(BillFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(RestResponse response) {
        owner.showBill(response);
    }
}

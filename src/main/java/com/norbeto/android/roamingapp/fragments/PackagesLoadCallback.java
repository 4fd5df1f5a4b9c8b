/*
 * Passes the result of the packages request to SubscriptionFragment.handlePackagesResponse, which
 * drops it once the fragment is detached.
 */
package com.norbeto.android.roamingapp.fragments;

import com.norbeto.android.http.ResponseCallback;
import com.norbeto.android.http.RestResponse;

class PackagesLoadCallback extends ResponseCallback {
  private final SubscriptionFragment owner;
  PackagesLoadCallback(SubscriptionFragment owner){
    this.owner = owner;
  }

  @Override public void onResponse(RestResponse response) {
    owner.handlePackagesResponse(response);
  }
}

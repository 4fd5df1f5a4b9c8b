/*
 * Passes the result of the ads request to SubscriptionFragment.handleAdsResponse, which drops it
 * once the fragment is detached.
 */
package com.norbeto.android.roamingapp.fragments;

import com.norbeto.android.http.ResponseCallback;
import com.norbeto.android.http.RestResponse;

class AdsLoadCallback extends ResponseCallback {
  private final SubscriptionFragment owner;
  AdsLoadCallback(SubscriptionFragment owner){
    this.owner = owner;
  }

  @Override public void onResponse(RestResponse response) {
    owner.handleAdsResponse(response);
  }
}

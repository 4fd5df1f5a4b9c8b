/*
 * Keeps the action code of the request it serves and passes it, together with the response, to
 * SubscriptionFragment.handleActionResponse.
 */
package com.norbeto.android.roamingapp.fragments;

import com.norbeto.android.http.ResponseCallback;
import com.norbeto.android.http.RestResponse;

class SubscriptionActionCallback extends ResponseCallback {
  private final SubscriptionFragment owner;
  private final String action;
  SubscriptionActionCallback(SubscriptionFragment owner, String action){
    this.owner = owner;
    this.action = action;
  }

  @Override public void onResponse(RestResponse response) {
    owner.handleActionResponse(response, action);
  }
}

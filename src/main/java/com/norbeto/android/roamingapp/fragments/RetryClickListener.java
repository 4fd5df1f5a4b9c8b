/*
 * The snackbar retry action that calls the owner's loadRoamingPackages again.
 */
package com.norbeto.android.roamingapp.fragments;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
  private final SubscriptionFragment owner;
  RetryClickListener(SubscriptionFragment owner){
    this.owner = owner;
  }

  @Override public void onClick(View v) {
    owner.loadRoamingPackages();
  }
}

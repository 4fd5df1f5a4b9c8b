/*
 * The No button of the subscribe dialog: it only closes the dialog and leaves the owner's state
 * unchanged.
 */
package com.norbeto.android.roamingapp.fragments;

import android.content.DialogInterface;

class SubscribeCancelListener implements DialogInterface.OnClickListener {
  private final SubscriptionFragment owner;
  SubscribeCancelListener(SubscriptionFragment owner){
    this.owner = owner;
  }
  @Override public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}

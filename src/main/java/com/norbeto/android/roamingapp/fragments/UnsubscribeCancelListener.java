/*
 * The No button of the unsubscribe dialog: it only closes the dialog and leaves the owner's state
 * unchanged.
 */
package com.norbeto.android.roamingapp.fragments;

import android.content.DialogInterface;

class UnsubscribeCancelListener implements DialogInterface.OnClickListener {
  private final SubscriptionFragment owner;
  UnsubscribeCancelListener(SubscriptionFragment owner){
    this.owner = owner;
  }
  @Override public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}

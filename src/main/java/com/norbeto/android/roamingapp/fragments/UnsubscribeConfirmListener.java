/*
 * The Yes button of the unsubscribe dialog. It sends the chosen package to the owner's
 * sendSubscriptionAction with action code "T", then closes the dialog.
 */
package com.norbeto.android.roamingapp.fragments;

import android.content.DialogInterface;

import com.norbeto.android.roamingapp.model.TariffPlan;

class UnsubscribeConfirmListener implements DialogInterface.OnClickListener {
  private final SubscriptionFragment owner;
  private final TariffPlan packageItem;
  UnsubscribeConfirmListener(SubscriptionFragment owner, final TariffPlan packageItem){
    this.owner = owner;
    this.packageItem = packageItem;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    owner.sendSubscriptionAction(packageItem, "T");
    dialog.dismiss();
  }
}

/*
 * A timer task that, on each tick, posts an AdAdvanceRunnable to the owner's handler so the page
 * change runs there.
 */
package com.norbeto.android.roamingapp.fragments;

import java.util.TimerTask;

class AdRotationTask extends TimerTask{
  final SubscriptionFragment owner;

  AdRotationTask(SubscriptionFragment owner){
    this.owner = owner;
  }

  @Override public void run() {
    owner.handler.post(new AdAdvanceRunnable(this));
  }
}

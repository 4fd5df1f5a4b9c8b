/*
 * Runs on the owner's handler and moves the ad pager to the next page, wrapping around, so with
 * three ads index 2 becomes 0.
 */
package com.norbeto.android.roamingapp.fragments;

class AdAdvanceRunnable implements Runnable{
  private final AdRotationTask task;

  AdAdvanceRunnable(AdRotationTask task){
    this.task = task;
  }

  @Override public void run() {
    // Nothing to rotate when there are no ads
    if (task.owner.adPagerAdapter.getCount() == 0) return;
    task.owner.adIndex = ++task.owner.adIndex % task.owner.adPagerAdapter.getCount();
    task.owner.adPager.setCurrentItem(task.owner.adIndex);
  }
}

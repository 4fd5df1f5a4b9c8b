/*
 * Callbacks for a package row's button, chosen by SubscribeViewHolder from the plan's isPrimary
 * flag.
 */
package com.norbeto.android.roamingapp.adapter;

import com.norbeto.android.roamingapp.model.TariffPlan;

public interface PackageListener {
    void onSubscribe(TariffPlan tariffPlan);
    void onUnsubscribe(TariffPlan tariffPlan);
}

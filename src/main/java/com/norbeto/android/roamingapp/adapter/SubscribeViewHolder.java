/*
 * Caches a package row's name and button and acts as the button's click listener, with one
 * instance per inflated row.
 */
package com.norbeto.android.roamingapp.adapter;

import android.view.View;
import android.widget.TextView;

import com.norbeto.android.roamingapp.model.TariffPlan;

class SubscribeViewHolder implements View.OnClickListener {

    TextView name;
    TextView button;
    PackageListener listener;

    public SubscribeViewHolder(View name, View button, PackageListener listener) {
        this.name = (TextView) name;
        this.button = (TextView) button;
        this.listener = listener;
        this.button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The plan comes from the button's tag, which PackageAdapter sets on each bind, so the
        // action matches the label shown.
        TariffPlan tariffPlan = (TariffPlan) v.getTag();
        if(tariffPlan.isPrimary()) {
            listener.onUnsubscribe(tariffPlan);
        } else {
            listener.onSubscribe(tariffPlan);
        }
    }
}

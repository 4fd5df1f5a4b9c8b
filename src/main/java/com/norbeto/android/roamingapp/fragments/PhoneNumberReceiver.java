package com.norbeto.android.roamingapp.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * {@link BroadcastReceiver} that must be registered to receive the phone number of the device
 */
class PhoneNumberReceiver extends BroadcastReceiver {

    final PhoneNumberReceiverFragment owner;

    PhoneNumberReceiver(PhoneNumberReceiverFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String phoneNumber = intent.getStringExtra("extraPhoneNumber");

        if (phoneNumber != null && !phoneNumber.isEmpty())
            owner.onPhoneNumberReceived(phoneNumber);
    }

}

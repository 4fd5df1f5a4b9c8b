package com.norbeto.android.roamingapp.fragments;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;

/**
 * Fragments extending this class receive the phone number
 * broadcast of the device while they are resumed
 */
public abstract class PhoneNumberReceiverFragment extends Fragment {

    private BroadcastReceiver phoneNumberReceiver = new PhoneNumberReceiver(this);


    @Override
    public void onPause() {
        super.onPause();

        //unregister broadcast receiver
        getActivity().unregisterReceiver(phoneNumberReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        //register broadcast receiver
        getActivity().registerReceiver(phoneNumberReceiver, new IntentFilter("com.norbeto.android.roamingapp.PhoneNumberCallback"));
    }

    /**
     * Callback for when the receiver receives the phone number
     *
     */
    protected abstract void onPhoneNumberReceived(String phoneNumber);

}

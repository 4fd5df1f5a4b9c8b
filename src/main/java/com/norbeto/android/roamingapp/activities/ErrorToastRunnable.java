package com.norbeto.android.roamingapp.activities;

import android.widget.Toast;

import com.norbeto.android.roamingapp.robi.R;

class ErrorToastRunnable implements Runnable {

    final HotelsResultsParser fragment;

    ErrorToastRunnable(HotelsResultsParser hotelsResultsParser) {
        this.fragment = hotelsResultsParser;
    }

    @Override
    public void run() {
        Toast makeText = Toast.makeText(this.fragment.activity, this.fragment.activity.getString(R.string.error_generic_message_please_try_again),
                1);
        makeText.show();
        this.fragment.activity.progress.stop();
        this.fragment.activity.progress.setVisibility(8);
        this.fragment.activity.resultList.setVisibility(8);
    }
}

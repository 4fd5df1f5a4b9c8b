/*
 * Runnable that reports a failed hotel search through the parser's activity: it shows a long
 * generic-error toast, stops and hides the progress spinner, and hides the result list so no old
 * entries stay visible.
 */
package com.norbeto.android.roamingapp.activities;

import android.view.View;
import android.widget.Toast;

import com.norbeto.android.roamingapp.robi.R;

class ErrorToastRunnable implements Runnable {

    final HotelsResultsParser parser;

    ErrorToastRunnable(HotelsResultsParser parser) {
        this.parser = parser;
    }

    @Override
    public void run() {
        Toast.makeText(this.parser.activity, this.parser.activity.getString(R.string.error_generic_message_please_try_again),
                Toast.LENGTH_LONG).show();
        this.parser.activity.progress.stop();
        this.parser.activity.progress.setVisibility(View.GONE);
        this.parser.activity.resultList.setVisibility(View.GONE);
    }
}

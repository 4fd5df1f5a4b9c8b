/*
 * Writes the time chosen in a TimePickerDialog into a TextView as zero-padded HH:mm, the part the
 * taxi search appends after "T".
 */
package com.norbeto.android.roamingapp.fragments;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

    final SearchFragment fragment;
    final TextView timeView;

    TimeSetListener(final SearchFragment fragment, final TextView timeView) {

        this.fragment = fragment;
        this.timeView = timeView;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hours, int mins) {

        // Single digits get a leading zero: hours 9 and minutes 5 show as 09:05, while 14 and 30
        // stay 14:30.
        String iHours = String.valueOf(hours);
        if (iHours.length() == 1)
            iHours = "0" + iHours;
        String strMins = String.valueOf(mins);
        if (strMins.length() == 1)
            strMins = "0" + strMins;

        timeView.setText(iHours + ":" + strMins);
    }
}

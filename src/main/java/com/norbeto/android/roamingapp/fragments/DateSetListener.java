/*
 * Writes the date picked in a DatePickerDialog into the given TextView as yyyy-MM-dd text, which
 * SearchFragment's searches later parse back.
 */
package com.norbeto.android.roamingapp.fragments;

import android.app.DatePickerDialog;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Date;

class DateSetListener implements DatePickerDialog.OnDateSetListener {

    final SearchFragment fragment;
    final TextView dateView;

    DateSetListener(final SearchFragment fragment, final TextView dateView) {

        this.fragment = fragment;
        this.dateView = dateView;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {

        final Time time = new Time();
        // Time takes the same zero-based month the picker reports and sets midnight of that day,
        // so day 5 of monthOfYear 2 shows as month 03, day 05.
        time.set(dayOfMonth, monthOfYear, year);
        Date date = new Date();
        date.setTime(time.toMillis(true));
        String dateStr = (String) DateFormat.format("yyyy-MM-dd", date);

        dateView.setText(dateStr);
    }
}

/*
 * An ArrayAdapter whose drop-down list marks the last entry with an add icon and every other entry
 * with a close icon, both on the right.
 */
package com.norbeto.android.roamingapp.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norbeto.android.roamingapp.robi.R;

import java.util.List;

public class PhoneNumberAdapter extends ArrayAdapter {

    public PhoneNumberAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        TextView textView = (TextView) view;
        // With 3 entries, positions 0 and 1 get the close icon and position 2 gets the add icon.
        // Both branches set a drawable, so a recycled view never keeps the other icon. The view
        // must be a TextView for the cast.
        if(position == getCount()-1) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.ic_add_number), null);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.ic_close_black), null);
        }
        return view;
    }
}

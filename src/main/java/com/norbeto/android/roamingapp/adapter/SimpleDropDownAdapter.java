/*
 * Shows a fixed array of strings in which the drop-down's last entry carries an add icon on its
 * right and the others carry none.
 */
package com.norbeto.android.roamingapp.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norbeto.android.roamingapp.robi.R;

public class SimpleDropDownAdapter extends ArrayAdapter {

    public SimpleDropDownAdapter(Context context, int resource, String[] strings) {
        super(context, resource, strings);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        TextView textView = (TextView) view;

        // Every other row has its drawables cleared, since a recycled view may still hold the add
        // icon from the last position.
        if(position == getCount()-1) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.ic_add_number), null);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }


        return view;
    }
}

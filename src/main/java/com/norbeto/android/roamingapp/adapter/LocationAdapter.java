package com.norbeto.android.roamingapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norbeto.android.roamingapp.model.MenuItem2;

import java.util.List;

/**
 * Suggestion list of hotel and car-hire places: the place name, with its kind (city, airport...)
 * below it.
 */
public class LocationAdapter extends ArrayAdapter<MenuItem2> {

    public LocationAdapter(Context context, List<MenuItem2> locations) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, locations);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getGeoType());
        return view;
    }
}

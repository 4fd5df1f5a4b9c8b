/*
 * Rows of ride options, inflated from the layout passed to the constructor. That layout must
 * contain textViewName and textViewDescription, because getView looks both up in every row.
 */
package com.norbeto.android.roamingapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norbeto.android.roamingapp.model.RideOption;
import com.norbeto.android.roamingapp.robi.R;

import java.util.ArrayList;

/**
 * Rows of ride products: each shows the product's name and description.
 */
public class ProductAdapter extends ArrayAdapter<RideOption> {

    /**
     * ArrayAdapter's own resource field is private, so the id is kept here for getView to inflate.
     */
    private final int resource;

    public ProductAdapter(Context context, int resource, ArrayList<RideOption> options) {
        super(context, resource, options);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Recycled rows are reused as they are. Both texts are set on every call, so no old text
        // stays in a reused row.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }

        RideOption option = getItem(position);
        ((TextView) view.findViewById(R.id.textViewName)).setText(option.getDisplayName());
        ((TextView) view.findViewById(R.id.textViewDescription)).setText(option.getDescription());

        return view;
    }
}

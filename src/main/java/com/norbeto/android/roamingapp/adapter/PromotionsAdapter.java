/*
 * Rows of promotions, inflated from the layout passed to the constructor. That layout must contain
 * textViewDescription and textViewPrice, which getView fills from each promotion.
 */
package com.norbeto.android.roamingapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norbeto.android.roamingapp.model.UberPromotion;
import com.norbeto.android.roamingapp.robi.R;

import java.util.ArrayList;

/**
 * Rows of trip promotions: each shows the promotion's text and its value.
 */
public class PromotionsAdapter extends ArrayAdapter<UberPromotion> {

    /**
     * ArrayAdapter's own resource field is private, so the id is kept here for getView to inflate.
     */
    private final int resource;

    public PromotionsAdapter(Context context, int resource, ArrayList<UberPromotion> promotions) {
        super(context, resource, promotions);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Recycled rows are reused, and both texts are overwritten below on every call.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }

        // The localized value is shown exactly as the promotion gives it, with no formatting added
        // here.
        UberPromotion promotion = getItem(position);
        ((TextView) view.findViewById(R.id.textViewDescription)).setText(promotion.getDisplayText());
        ((TextView) view.findViewById(R.id.textViewPrice)).setText(promotion.getLocalizedValue());

        return view;
    }
}

/*
 * Car-hire result rows inflated from listrow_taxi. Each row loads the car picture through the
 * app-wide ImageLoader and fills four text fields from a PlanDetails.
 */
package com.norbeto.android.roamingapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbeto.android.roamingapp.model.PlanDetails;
import com.norbeto.android.roamingapp.robi.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Car-hire results: the car's picture, vehicle, car class, the site that offers it and the price
 * for all days.
 */
public class TaxiResultsAdapter extends ArrayAdapter<PlanDetails> {

    public TaxiResultsAdapter(Context context, List<PlanDetails> cars) {
        super(context, R.layout.listrow_taxi, cars);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their views, and every field below is overwritten, so nothing from
        // the previous car remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listrow_taxi, parent, false);
        }

        // The price always shows with a dollar sign and two decimals, so 42.5 shows as $42.50.
        // String.format uses the default locale, so the decimal separator follows that locale.
        PlanDetails car = getItem(position);

        ImageView image = (ImageView) convertView.findViewById(R.id.imageView);
        // Resource id 0 clears the image, so a recycled row shows no previous picture while the
        // new one loads.
        image.setImageResource(0);
        // The loader must already be initialized, which RoamingApplication does in its onCreate.
        ImageLoader.getInstance().displayImage(car.getImageUrl(), image);
        ((TextView) convertView.findViewById(R.id.textViewTitle)).setText(car.getVehicle());
        ((TextView) convertView.findViewById(R.id.textViewSubtitle)).setText(car.getCarClass());
        // A website id the response does not list leaves no website.
        ((TextView) convertView.findViewById(R.id.textViewName)).setText(car.getWebsite() != null ? car.getWebsite().getName() : "");
        ((TextView) convertView.findViewById(R.id.textViewCost)).setText(String.format("$%.2f", car.getPrice()));

        return convertView;
    }
}

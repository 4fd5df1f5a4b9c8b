/*
 * Binds TariffPlan entries into rows of a layout chosen by the caller, each with a name and a
 * single button whose label and action depend on isPrimary. Each row's SubscribeViewHolder is
 * created once per inflated view and kept as its tag. It handles the button's clicks by calling
 * the PackageListener passed here.
 */
package com.norbeto.android.roamingapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norbeto.android.roamingapp.model.TariffPlan;
import com.norbeto.android.roamingapp.robi.R;

import java.util.ArrayList;

public class PackageAdapter extends ArrayAdapter {

    private ArrayList packages;
    private int layoutResId;
    private Context context;
    private PackageListener listener;

    public PackageAdapter(Context context, int layoutResourceId, ArrayList packages, PackageListener listener) {
        super(context, layoutResourceId, packages);

        this.context = context;
        this.layoutResId = layoutResourceId;
        this.packages = packages;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubscribeViewHolder viewHolder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(this.layoutResId, parent, false);

            viewHolder = new SubscribeViewHolder(convertView.findViewById(R.id.textViewPackageName), convertView.findViewById(R.id.buttonSubscribe), listener);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SubscribeViewHolder) convertView.getTag();
        }

        TariffPlan pack = (TariffPlan) packages.get(position);

        viewHolder.name.setText(pack.getDisplayName());

        // A primary plan shows UNSUBSCRIBE, and a click calls onUnsubscribe. Any other plan shows
        // SUBSCRIBE and calls onSubscribe; both choices come from the same flag.
        if(pack.isPrimary()) {
            viewHolder.button.setText("UNSUBSCRIBE");
        } else {
            viewHolder.button.setText("SUBSCRIBE");
        }

        // SubscribeViewHolder reads the plan from this tag on click, so the tag must be reset on
        // each bind of a recycled row.
        viewHolder.button.setTag(pack);

        return convertView;
    }
}

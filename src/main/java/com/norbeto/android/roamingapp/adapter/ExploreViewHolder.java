/*
 * Caches a row's background ImageView and title TextView so getView doesn't search the layout on
 * each bind; the constructor casts, so the views passed must be of those types.
 */
package com.norbeto.android.roamingapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ExploreViewHolder {
    ImageView image;
    TextView name;

    public ExploreViewHolder(View image, View name) {
        this.image = (ImageView) image;
        this.name = (TextView) name;
    }
}

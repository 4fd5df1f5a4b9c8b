/*
 * Backs a list of ExploreItem rows, each showing a title and a background image loaded through the
 * shared Universal Image Loader instance. Items come in through add, clear or setItems, and each
 * of these calls notifyDataSetChanged so the list redraws. getView inflates a row once and caches
 * its two views in an ExploreViewHolder stored as the view's tag. Every later call rebinds the
 * title, the optional type icon and the image. The type icon is drawn only when the constructor
 * flag is set.
 */
package com.norbeto.android.roamingapp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbeto.android.roamingapp.model.ExploreItem;
import com.norbeto.android.roamingapp.robi.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ExploreAdapter extends BaseAdapter {

    /**
     * Holds ExploreItem objects in display order. getExploreItem casts on read, so anything else
     * placed here fails when the row is bound.
     */
    private List items;
    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Fixed at construction. When false, getView leaves the title's left drawable as it was.
     */
    private boolean showTypeIcon;

    public ExploreAdapter(Context context, boolean showTypeIcon) {
        this.context = context;
        this.showTypeIcon = showTypeIcon;
        this.items = new ArrayList();
        this.inflater = LayoutInflater.from(this.context);
        this.imageLoader = ImageLoader.getInstance();
    }

    /**
     * Maps a menu type string to a white icon and places it to the left of the text at its
     * intrinsic size. A type not listed in the switch gets a null drawable, which removes any icon
     * left on a recycled row.
     */
    private void setTypeIcon(TextView textView, String type) {
        Drawable drawable = null;

        // The type must not be null, since a switch on a null String throws NullPointerException.
        switch (type) {
            case "explore":
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_explore_white);
                break;
            case "deals":
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_deals_white);
                break;
            case "dine":
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_dine_white);
                break;
            case "stay":
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_hotels_white);
                break;
            case "transport":
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_rides_white);
                break;
            case "flights":
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_flights_white);
                break;
        }

        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public ExploreItem getExploreItem(int position) {
        return (ExploreItem) items.get(position);
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public void add(ExploreItem explore) {
        this.items.add(explore);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list appear
     * after the next notifyDataSetChanged.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getExploreItem(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExploreViewHolder viewHolder;

        // A null convertView means no recycled row is available. Otherwise the holder tagged on
        // that row is reused and only the data is rebound.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_list_explore, parent, false);
            viewHolder = new ExploreViewHolder(convertView.findViewById(R.id.imageViewBackground), convertView.findViewById(R.id.textViewName));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ExploreViewHolder) convertView.getTag();
        }

        ExploreItem explore = getExploreItem(position);

        viewHolder.name.setText(explore.getTitle());

        if (showTypeIcon) {
            setTypeIcon(viewHolder.name, explore.getMenuType());
        }

        // Starts an image load on every bind, passing the adapter and this row's holder to an
        // ExploreImageLoadingListener.
        imageLoader.displayImage(explore.getImageUrl(), viewHolder.image, new ExploreImageLoadingListener(this, viewHolder));





        return convertView;
    }
}

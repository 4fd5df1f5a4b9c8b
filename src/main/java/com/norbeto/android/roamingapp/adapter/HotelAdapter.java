/*
 * Lists RoamingOffer entries as hotel rows showing an image, name, address, star rating and a cost
 * label taken from the offer's tag. Rows are inflated once and rebound through a HotelViewHolder
 * kept as the view's tag. Images are loaded through the shared ImageLoader, using options built
 * once in the constructor.
 */
package com.norbeto.android.roamingapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norbeto.android.roamingapp.model.RoamingOffer;
import com.norbeto.android.roamingapp.robi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class HotelAdapter extends BaseAdapter {

    private List hotels;
    private LayoutInflater inflater;
    /**
     * Built once and reused for every row. Images are cached on disk and in memory, decoded as
     * RGB_565 (2 bytes per pixel against 4 for ARGB_8888) and faded in over 1000 ms.
     */
    private DisplayImageOptions imageOptions;

    public HotelAdapter(Context context, List items) {
        this.hotels = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(1000))
                .build();
    }

    public RoamingOffer getHotel(int position) {
        return (RoamingOffer) hotels.get(position);
    }

    @Override
    public int getCount() {
        return this.hotels.size();
    }

    @Override
    public Object getItem(int position) {
        return getHotel(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotelViewHolder viewHolder;

        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.listrow_hotel, parent, false);

            viewHolder = new HotelViewHolder();

            viewHolder.image = (ImageView) convertView.findViewById(R.id.imageView);
            viewHolder.name = (TextView) convertView.findViewById(R.id.textViewTitle);
            viewHolder.address = (TextView) convertView.findViewById(R.id.textViewAddress);
            viewHolder.rating = (RatingBar) convertView.findViewById(R.id.ratingBar);
            viewHolder.cost = (TextView) convertView.findViewById(R.id.textViewCost);
            viewHolder.bookLabel = (TextView) convertView.findViewById(R.id.textViewBook);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HotelViewHolder) convertView.getTag();
        }

        RoamingOffer hotel = getHotel(position);

        // Any exception while building the URL or starting the load, such as an empty country
        // list, clears the recycled row's image so the text fields below are still bound.
        try {
            String imageUrl = "http://" + hotel.getImages().get(0) + "morig.jpg";
            ImageLoader.getInstance()
                    .displayImage(imageUrl.trim(), viewHolder.image, imageOptions);
        } catch (Exception ex) {
            viewHolder.image.setImageResource(0);
        }
        viewHolder.name.setText(hotel.getName());
        viewHolder.address.setText(hotel.getAddress());
        viewHolder.rating.setRating(hotel.getStarRating());
        // The cost field shows the offer's tag text as given.
        viewHolder.cost.setText(hotel.getTag());

        return convertView;
    }
}

package com.norbeto.android.roamingapp.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * {@link ImageLoadingListener} for the image of an explore row: the image is hidden while it
 * loads and shown once a picture has arrived, so a recycled row never shows the previous row's
 * picture and a row without one shows its plain background.
 */
class ExploreImageLoadingListener implements ImageLoadingListener {

    final ExploreAdapter adapter;
    final ExploreViewHolder holder;

    ExploreImageLoadingListener(ExploreAdapter adapter, ExploreViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        holder.image.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            holder.image.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        holder.image.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}

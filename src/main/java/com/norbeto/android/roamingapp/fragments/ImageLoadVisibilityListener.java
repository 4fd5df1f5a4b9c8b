/*
 * Ties an ad fragment's progress bar to one image load. The bar is shown when loading starts and
 * hidden when the load completes, fails or is cancelled, so every ending of the load hides it
 * again.
 */
package com.norbeto.android.roamingapp.fragments;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * {@link ImageLoadingListener} implementation to
 * handle the visibility of the ad progress indicator
 */
class ImageLoadVisibilityListener implements ImageLoadingListener {

    /**
     * The fragment's progressBar field is read directly, so it must be set before any load reports
     * back.
     */
    final AdvertisementFragment container;

    ImageLoadVisibilityListener(AdvertisementFragment container) {
        this.container = container;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        container.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        container.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        container.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        container.progressBar.setVisibility(View.VISIBLE);
    }

}

/*
 * Universal Image Loader listener that ties a TabContent's progress bar to an image load. The bar
 * is shown when loading starts and hidden on completion, failure or cancellation, so each of these
 * endings clears it.
 */
package com.norbeto.android.roamingapp.fragments;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadingStateListener implements ImageLoadingListener {

    /**
     * The tab whose progressBar is toggled; nothing else on it is touched.
     */
    final TabContent owner;

    ImageLoadingStateListener(TabContent tabContent) {
        this.owner = tabContent;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        this.owner.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        this.owner.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        this.owner.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        this.owner.progressBar.setVisibility(View.VISIBLE);
    }
}

package com.norbeto.android.roamingapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norbeto.android.roamingapp.robi.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One page of an image gallery (the hotel photos): the image with a progress bar while it loads.
 * The URL is kept in the arguments, so a page the pager restores shows its image again.
 */
public class TabContent extends Fragment {

    ProgressBar progressBar;

    public TabContent() {
    }

    public void setImageUrl(String imageUrl) {
        Bundle args = new Bundle();
        args.putString("extraImageUrl", imageUrl);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_advertisment, container, false);

        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        String imageUrl = getArguments() != null ? getArguments().getString("extraImageUrl") : null;
        ImageLoader.getInstance().displayImage(imageUrl, imageView, InfoFragment.displayOptions, new ImageLoadingStateListener(this));

        return view;
    }
}

package com.norbeto.android.roamingapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One tutorial page: a single image, loaded from its image loader Uri (assets://...).
 */
public class TutorialFragment extends Fragment {

    private static final String IMAGE_URI = "imageUri";

    /**
     * Used by the fragment manager when it recreates the page; the Uri comes back from the arguments.
     */
    public TutorialFragment() {
    }

    public TutorialFragment(String imageUri) {
        Bundle arguments = new Bundle();
        arguments.putString(IMAGE_URI, imageUri);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.getInstance().displayImage(getArguments().getString(IMAGE_URI), imageView);
        return imageView;
    }
}

package com.norbeto.android.roamingapp.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norbeto.android.roamingapp.model.Advertisment;
import com.norbeto.android.roamingapp.robi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * Shows one advertisement image. A tap anywhere on the view opens the advertisement's external URL
 * when it is not empty.
 */
public class AdvertisementFragment extends Fragment implements View.OnClickListener {

    /**
     * Create a new instance of the fragment for the given advertisement
     */
    public static AdvertisementFragment newInstance ( Advertisment advertisment ) {
        // initialise a new instance of the fragment and set arguments
        AdvertisementFragment advertisementFragment = new AdvertisementFragment();
        Bundle args = new Bundle( 2 );
        // newInstance is the only way the advertisement gets in; onCreate reads it back under this
        // key.
        args.putParcelable( "extraAdvertisement", advertisment );
        // pass the arguments to fragment
        advertisementFragment.setArguments(args);
        // return the instance
        return advertisementFragment;
    }

    /**
     * Built in onCreateView and used in onResume, which always runs after it. Images are cached in
     * memory and on disk, decoded as RGB_565 (two bytes per pixel, no alpha) and faded in over
     * 1000 ms.
     */
    private DisplayImageOptions displayOptions;

    //widgets
    private ImageView imageView;
    ProgressBar progressBar;

    /**
     * Set in onCreate from the arguments and needed by onClick and onResume. onResume asks the
     * ImageLoader for getImageUrl() on every resume, and the display options let it answer from cache.
     */
    private Advertisment advertisement;

    /**
     * Click the image view
     */
    @Override
    public void onClick ( View view ) {
        // getExternalUrl() must not be null here. An empty value makes the tap do nothing.
        if (!advertisement.getExternalUrl().isEmpty()) {
            // redirect the user to the advertisement URL
            try {
                Intent i = new Intent( Intent.ACTION_VIEW, Uri.parse( advertisement.getExternalUrl() ) );
                // If no app can handle the URI, startActivity throws, and the catch only logs it.
                startActivity( i );
            } catch ( Exception e ) {
                // unable to open the url
                e.printStackTrace();
            }
        }
    }

    /**
     * Create the fragment and read the advertisement from the arguments
     */
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        // super
        super.onCreate(savedInstanceState);
        // get the arguments passed into the fragment
        advertisement = getArguments().getParcelable("extraAdvertisement");
    }

    /**
     * Create the fragments view and set up the image loader options
     */
    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // inflate the view
        View rootView = inflater.inflate( R.layout.fragment_advertisment, container, false );
        // icon display options
        displayOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .bitmapConfig( Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(1000))
                .build();
        // image view
        imageView = (ImageView) rootView.findViewById(R.id.imageView);
        // progress bar
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        // The listener sits on the root view, so the whole fragment area takes the tap, not only
        // the image.
        rootView.setOnClickListener(this);

        // return the root view
        return rootView;
    }

    /**
     * Set the images in the fragment once the view has been created
     */
    @Override
    public void onResume () {
        // super
        super.onResume();
         // set the advertisement image
         ImageLoader.getInstance().displayImage(advertisement.getImageUrl(), imageView, displayOptions, new ImageLoadVisibilityListener(this));
    }
}

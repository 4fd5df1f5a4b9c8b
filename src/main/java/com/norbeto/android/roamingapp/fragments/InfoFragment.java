/*
 * Shows a name, a tip and an optional image on one page. Callers set the three values through the
 * setters before the view is created, because onCreateView reads them only at that point; later
 * setter calls do not refresh the views.
 */
package com.norbeto.android.roamingapp.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbeto.android.roamingapp.robi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class InfoFragment extends Fragment {

	private String name;
	private String tip;
	private String imageUrl;
	private ImageView imageView;
	private TextView tipView;
	private TextView nameView;
	
	public String getImageUrl() {
		return imageUrl;
	}
	
	public void setName(final String name) {
		this.name = name;
	}
	
	public String getTip() {
		return tip;
	}

	public void setImageUrl(final String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setTip(final String tip) {
		this.tip = tip;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_info, container, false);
		
		this.imageView = (ImageView) view.findViewById(R.id.imageView);
	    this.tipView = (TextView) view.findViewById(R.id.textViewTip);
	    this.nameView = (TextView) view.findViewById(R.id.textViewName);
	    
	    try{
	    	// An empty URL skips the image. A null URL throws inside the try and the exception is
	    	// only printed, so the image view stays as it was inflated.
	    	if(getImageUrl().length() > 0){
	        	ImageLoader.getInstance().displayImage(getImageUrl(), this.imageView, displayOptions);
	        }
	    }catch(Exception ex){
	    	ex.printStackTrace();
	    }
	    
	    this.nameView.setText(this.name);
	    this.tipView.setText(getTip());
		
		return view;
	}
	
	
	/**
	 * Shared options for all InfoFragment images: the view is cleared before each load, bitmaps
	 * are cached in memory and on disk, and EXIF orientation is applied. Images are decoded as
	 * RGB_565, at two bytes per pixel, and fade in over 1000 ms.
	 */
	public static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(true)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new FadeInBitmapDisplayer(1000))
			.build();
}

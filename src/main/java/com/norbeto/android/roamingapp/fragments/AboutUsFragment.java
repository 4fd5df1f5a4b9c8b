/*
 * Shows the operator's About Us text and banner image, with a share button. If a cached reply
 * exists for the same request, it is drawn at once, and then a fresh GET is sent. That reply comes
 * back through SearchResponseCallback to handleResponse, which redraws the text and shows or hides
 * the share button. The spinner appears only when no cached copy was found.
 */
package com.norbeto.android.roamingapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norbeto.android.http.CachedApiResponse;
import com.norbeto.android.http.HttpMethod;
import com.norbeto.android.http.RestClient;
import com.norbeto.android.http.RestRequest;
import com.norbeto.android.http.RestResponse;
import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.helpers.AppPreferences;
import com.norbeto.android.roamingapp.robi.R;
import com.norbeto.android.roamingapp.widgets.CustomProgress;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsFragment extends Fragment implements View.OnClickListener {

    private CustomProgress progress;

    private TextView description;
    private ImageView banner;
    private View shareButton;

    /**
     * Built in onCreateView from the stored operator id; the same object serves the cache lookup
     * and the network call.
     */
    private RestRequest request;
    /**
     * The cached reply found at view creation, or null; it only decides whether the spinner is
     * shown while the network answer is awaited.
     */
    private CachedApiResponse response;

    private void loadAboutUs() {
        if (this.response == null) {
            this.progress.setVisibility(View.VISIBLE);
            this.progress.start();
            this.shareButton.setVisibility(View.GONE);
        }

        try {
            // These run after findCachedResponse in onCreateView has already used the request.
            this.request.noCache();
            this.request.disableCache();
            new RestClient(getActivity(), this.request, new SearchResponseCallback(this)).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void handleResponse(final RestResponse response) {
        // The reply can arrive after the fragment has been detached; getString and the views would
        // fail then, so the reply is dropped.
        if (!isAdded() || getActivity() == null) {
            return;
        }

        // On success the text from the network replaces any cached copy and sharing is enabled. On
        // failure sharing stays hidden, but text drawn from a cached reply remains on screen.
        if (response.isSuccessful()) {
            showDescription(response.getResponseBody());
            this.progress.stop();
            this.progress.setVisibility(View.GONE);
            this.shareButton.setVisibility(View.VISIBLE);

        } else {
            this.progress.stop();
            this.progress.setVisibility(View.GONE);
            this.shareButton.setVisibility(View.GONE);

            Toast.makeText(getActivity(), getString(R.string.error_generic_message_please_try_again), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Expects {"data": {"description": ..., "image": ...}}. A missing key throws a JSONException
     * that is only printed, so the update stops at that point and the views keep what they had.
     */
    private void showDescription(final String json) {
        try {

            JSONObject aboutJson = new JSONObject(json);

            aboutJson = aboutJson.getJSONObject("data");

            this.description.setText(aboutJson.getString("description"));

            ImageLoader.getInstance().displayImage(aboutJson.getString("image"), this.banner);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
	public void onClick(final View view) {
    	if(view == this.shareButton){
    		// Sends a plain-text share intent straight to startActivity, without a chooser.
    		final Intent sendIntent = new Intent();
    		sendIntent.setAction(Intent.ACTION_SEND);
    		sendIntent.putExtra(Intent.EXTRA_TEXT, "Please download the app via the following link:");
    		sendIntent.setType("text/plain");
    		startActivity(sendIntent);
    	}
	}
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The operator id from AppPreferences is appended as the last path segment.
        final String aboutUsUrl = "http://203.0.113.10/api/v1/about-us/" + new AppPreferences(getActivity()).getMnoId();

        this.request = new RestRequest(aboutUsUrl, HttpMethod.GET);

        final View view = inflater.inflate(R.layout.fragment_about_us, container, false);

        this.description = (TextView) view.findViewById(R.id.textViewDescription);
        this.banner = (ImageView) view.findViewById(R.id.imageViewBanner);
        this.shareButton = view.findViewById(R.id.buttonShare);
        this.shareButton.setOnClickListener(this);
        this.progress = (CustomProgress) view.findViewById(R.id.customProgress);

        // Looked up before loadAboutUs, which reads this field to decide whether to show the
        // spinner.
        this.response = RestClient.findCachedResponse(getActivity(), this.request);

        if (this.response != null) {
            showDescription(this.response.getResponseBody());
        }

        loadAboutUs();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        final MainActivity activity = (MainActivity) getActivity();
        // The cast assumes a MainActivity host; -1 is passed as the drawer selection rather than
        // an item index.
        activity.setTitleText("About Us");
        activity.setSelectedDrawerItem(-1);
    }
}

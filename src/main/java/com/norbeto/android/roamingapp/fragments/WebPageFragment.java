/*
 * Shows a web page for a URL and title passed as arguments. onCreateView reads both arguments,
 * configures the WebView and hides it behind a running progress view, then starts loading.
 * WebPageClient undoes that state when the page finishes. onResume puts the item name into the
 * MainActivity title and clears the menu icon.
 */
package com.norbeto.android.roamingapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.robi.R;
import com.norbeto.android.roamingapp.widgets.CustomProgress;

public class WebPageFragment extends Fragment {

    /**
     * Package-private so WebPageClient can show the web view and stop the progress view when a
     * page finishes.
     */
    WebView webView;
    CustomProgress progressView;
    /**
     * Both are read from the arguments in onCreateView; itemName is used later in onResume.
     */
    private String url;
    private String itemName;

    /**
     * Create a new instance
     */
    public static WebPageFragment newInstance(String url, String name) {
        // create new instance of the fragment
        WebPageFragment instance = new WebPageFragment();
        // pass in the url and the item name
        Bundle arguments = new Bundle();
        // These keys must match the getString calls in onCreateView, or url and itemName come back
        // null.
        arguments.putString("extraURL", url);
        arguments.putString("extraItemName", name);
        instance.setArguments(arguments);
        // return the instance
        return instance;
    }

    /**
     * Create the view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // url
        url = getArguments().getString("extraURL");
        itemName = getArguments().getString("extraItemName");
        // inflate the layout
        View rootView = inflater.inflate(R.layout.fragment_web_view, container, false);

        webView = (WebView) rootView.findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());

        progressView = (CustomProgress) rootView.findViewById(R.id.customProgress);

        // set the web view client and load without using the cache
        webView.setWebViewClient(new WebPageClient(this));
        // LOAD_NO_CACHE makes each load fetch from the network, while the storage settings below
        // stay enabled for the page itself.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setGeolocationEnabled(true);
        // allow access to local files
        webView.getSettings().setAllowFileAccess(true);

        // The page stays hidden and the progress runs until WebPageClient.onPageFinished, the only
        // place that shows the web view again.
        progressView.setVisibility(View.VISIBLE);
        progressView.start();
        webView.setVisibility(View.GONE);

        webView.loadUrl(url);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        MainActivity mainActivity = ((MainActivity) getActivity());
        // The cast assumes the host activity is MainActivity; the title is itemName from the
        // arguments, null if none was passed.
        mainActivity.setTitleText(itemName);
        mainActivity.setMenuItemIcon(-1);

    }
}

/*
 * Shows the page once loading ends: onPageFinished shows the fragment's web view and hides and
 * stops its progress view, undoing the state onCreateView sets before loadUrl.
 */
package com.norbeto.android.roamingapp.fragments;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {
    final WebPageFragment fragment;

    WebPageClient(WebPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // show the content
        fragment.webView.setVisibility(View.VISIBLE);
        // hide the progress view
        fragment.progressView.setVisibility(View.GONE);
        // stop animation
        fragment.progressView.stop();
    }
}

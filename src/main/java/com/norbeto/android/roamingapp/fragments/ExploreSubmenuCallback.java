/*
 * Passes the reply to the sub-menu request back to the explore fragment that sent it; the fragment
 * checks that it is still attached before touching views.
 */
package com.norbeto.android.roamingapp.fragments;

import com.norbeto.android.http.ResponseCallback;
import com.norbeto.android.http.RestResponse;

/**
 * {@link ResponseCallback} implementation to
 * handle sub-menu response data
 *
 * @see ExploreFragment#handleSubmenuResponse(RestResponse)
 */
class ExploreSubmenuCallback extends ResponseCallback {

    final ExploreFragment fragment;

    ExploreSubmenuCallback(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(RestResponse response) {
        fragment.handleSubmenuResponse(response);
    }

}

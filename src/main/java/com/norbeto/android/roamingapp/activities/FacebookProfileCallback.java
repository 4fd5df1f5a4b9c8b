/*
 * Handles the Facebook Graph profile reply: it reads id, name and optional email, and stores them
 * in the activity session along with a profile-picture URL built from the id. It then hides the
 * visible form behind the progress spinner and posts the profile as JSON to the server's Facebook
 * login endpoint, whose reply reaches the activity through ServerLoginCallback. The Facebook SDK
 * login is ended with logOut afterwards.
 */
package com.norbeto.android.roamingapp.activities;

import android.view.View;


import com.norbeto.android.http.RestRequest;
import com.norbeto.android.http.BodyType;
import com.norbeto.android.http.HttpMethod;
import com.norbeto.android.http.RestClient;
import com.norbeto.android.roamingapp.helpers.DeviceUtils;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {
    final LoginActivity activity;

    FacebookProfileCallback(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onCompleted(final JSONObject data, final GraphResponse response) {
        try {
            // id and name are required: if either is absent, getString throws and the outer catch
            // skips the session update, the request and the logout.
            final String fbId = response.getJSONObject().getString("id");
            final String name = response.getJSONObject().getString("name");
            final String facebookPicture = "https://graph.facebook.com/" + fbId + "/picture?type=large";
            // Email may be withheld; optString turns a missing value into an empty string, which
            // is then stored and sent unchanged.
            final String email = response.getJSONObject().optString("email", "");
            this.activity.session.setProfilePic(facebookPicture);
            this.activity.session.setUserName(name);
            this.activity.session.setMnoEmail(email);
            this.activity.progress.setVisibility(View.VISIBLE);
            this.activity.progress.start();

            if (this.activity.animationState == 0) {
                this.activity.loginFieldsLayout.setVisibility(View.GONE);
            } else {
                this.activity.signupScroll.setVisibility(View.GONE);
                this.activity.facebookLayout.setVisibility(View.GONE);
                this.activity.pictureView.setVisibility(View.GONE);
                this.activity.pictureMessageView.setVisibility(View.GONE);
            }

            try {
                final JSONObject json = new JSONObject();
                json.put("name", name);
                json.put("email", email);
                json.put("device_id", DeviceUtils.getAndroidId(this.activity));
                json.put("fb_id", fbId);

                final RestRequest request = new RestRequest("https://203.0.113.10/api/v1/fb-login", HttpMethod.POST);
                request.setBody(json.toString(), BodyType.JSON);

                new RestClient(this.activity, request, new ServerLoginCallback(this)).execute();

            } catch (JSONException ex) {
                ex.printStackTrace();
            }


            // Runs even when building the request body failed in the inner catch, but not when id
            // or name was missing.
            LoginManager.getInstance().logOut();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

    }
}

/*
 * Receives the Facebook SDK login outcome for the login activity. On success it shows and starts
 * the progress spinner, hides whichever form is showing, and hands the result to the activity's
 * token handling; a cancel is only logged, and an error is logged and shown as a message.
 */
package com.norbeto.android.roamingapp.activities;

import android.util.Log;
import android.view.View;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    final LoginActivity activity;

    FacebookLoginCallback(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onCancel() {
        Log.d("FB", "onCancel");
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        this.activity.progress.setVisibility(View.VISIBLE);
        this.activity.progress.start();

        // With animationState 0 only the login fields and the Facebook layout are hidden; any
        // other value also hides the signup scroll, the picture and the picture message.
        if (this.activity.animationState == 0) {
            this.activity.loginFieldsLayout.setVisibility(View.GONE);
            this.activity.facebookLayout.setVisibility(View.GONE);
        } else {
            this.activity.signupScroll.setVisibility(View.GONE);
            this.activity.facebookLayout.setVisibility(View.GONE);
            this.activity.pictureView.setVisibility(View.GONE);
            this.activity.pictureMessageView.setVisibility(View.GONE);
        }

        Log.d("FB", "onSuccess");
        this.activity.handleFacebookToken(loginResult);
    }

    @Override
    public void onError(FacebookException error) {
        this.activity.messageHelper.showErrorMessage("Could not login to facebook: " + error.getMessage());
        Log.d("FB", "onError");
    }
}

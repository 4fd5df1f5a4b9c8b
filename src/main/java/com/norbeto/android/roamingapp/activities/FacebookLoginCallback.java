package com.norbeto.android.roamingapp.activities;

import android.util.Log;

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
        this.activity.progress.setVisibility(0);
        this.activity.progress.start();

        if (this.activity.animationState == 0) {
            this.activity.loginFieldsLayout.setVisibility(8);
            this.activity.facebookLayout.setVisibility(8);
        } else {
            this.activity.signupScroll.setVisibility(8);
            this.activity.facebookLayout.setVisibility(8);
            this.activity.pictureView.setVisibility(8);
            this.activity.pictureMessageView.setVisibility(8);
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

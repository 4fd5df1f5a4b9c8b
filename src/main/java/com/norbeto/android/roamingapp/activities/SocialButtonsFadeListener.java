package com.norbeto.android.roamingapp.activities;

import android.animation.Animator;

class SocialButtonsFadeListener implements Animator.AnimatorListener{
	final LoginActivity activity;
	
	SocialButtonsFadeListener(LoginActivity loginActivity){
		this.activity = loginActivity;
	}

	@Override
	public void onAnimationCancel(final Animator animation) {
		
	}

	@Override
	public void onAnimationEnd(final Animator animation) {
		this.activity.pictureView.setVisibility(8);
        this.activity.signupScroll.setVisibility(8);
		
	}

	@Override
	public void onAnimationRepeat(final Animator animation) {
		
	}

	@Override
	public void onAnimationStart(final Animator animation) {
		this.activity.loginFieldsLayout.setVisibility(0);
		this.activity.backImageView.setVisibility(8);
		
	}
}

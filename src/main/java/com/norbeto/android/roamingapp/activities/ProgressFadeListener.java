/*
 * Animator listener that moves from the signup form to phone verification. The verification layout
 * appears as the animation starts; when it ends, the signup scroll is removed and the back arrow
 * is shown.
 */
package com.norbeto.android.roamingapp.activities;

import android.animation.Animator;
import android.view.View;

class ProgressFadeListener implements Animator.AnimatorListener{
	final LoginActivity activity;
	
	ProgressFadeListener(LoginActivity loginActivity){
		this.activity = loginActivity;
	}

	@Override
	public void onAnimationCancel(final Animator animation) {
		
	}

	@Override
	public void onAnimationEnd(final Animator animation) {
		this.activity.signupScroll.setVisibility(View.GONE);
        this.activity.backImageView.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void onAnimationRepeat(final Animator animation) {
		
	}

	@Override
	public void onAnimationStart(final Animator animation) {
		this.activity.verifyPhoneLayout.setVisibility(View.VISIBLE);
		
	}
}

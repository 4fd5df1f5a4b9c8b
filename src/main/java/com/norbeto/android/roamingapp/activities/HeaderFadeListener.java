/*
 * Animator listener that returns from the phone-verification layout to the login form. As the
 * animation starts, the back arrow is hidden and the login fields are shown; the verification
 * layout is removed when it ends.
 */
package com.norbeto.android.roamingapp.activities;

import android.animation.Animator;
import android.view.View;

class HeaderFadeListener implements Animator.AnimatorListener{
	final LoginActivity activity;
	
	HeaderFadeListener(LoginActivity loginActivity){
		this.activity = loginActivity;
	}

	@Override
	public void onAnimationCancel(final Animator animation) {
		
	}

	@Override
	public void onAnimationEnd(final Animator animation) {
		this.activity.verifyPhoneLayout.setVisibility(View.GONE);
		
	}

	@Override
	public void onAnimationRepeat(final Animator animation) {
		
	}

	@Override
	public void onAnimationStart(final Animator animation) {
		this.activity.backImageView.setVisibility(View.GONE);
		this.activity.loginFieldsLayout.setVisibility(View.VISIBLE);
		
	}
}

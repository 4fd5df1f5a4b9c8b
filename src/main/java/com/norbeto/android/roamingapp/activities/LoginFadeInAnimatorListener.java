/*
 * Animator callbacks for a LoginActivity transition: signupScroll is made visible at start so it
 * is on screen for the whole animation, and at the end the login fields are removed from layout
 * (GONE) and the back image is shown.
 */
package com.norbeto.android.roamingapp.activities;

import android.animation.Animator;
import android.view.View;

class LoginFadeInAnimatorListener implements Animator.AnimatorListener
{
    final LoginActivity activity;

    LoginFadeInAnimatorListener(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationCancel(Animator animator)
    {
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        activity.loginFieldsLayout.setVisibility(View.GONE);
        activity.backImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animator animator)
    {
    }

    @Override
    public void onAnimationStart(Animator animator)
    {
        activity.signupScroll.setVisibility(View.VISIBLE);
    }
}

/*
 * Animator callbacks for a LoginActivity transition: signupScroll becomes visible when the
 * animation starts, while verifyPhoneLayout is set to GONE only at the end, so it stays on screen
 * while animating.
 */
package com.norbeto.android.roamingapp.activities;

import android.animation.Animator;
import android.view.View;

class LoginHideAnimatorListener implements Animator.AnimatorListener
{
    final LoginActivity activity;

    LoginHideAnimatorListener(LoginActivity activity)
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
        activity.verifyPhoneLayout.setVisibility(View.GONE);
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

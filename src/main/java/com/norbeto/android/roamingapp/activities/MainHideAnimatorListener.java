/*
 * Animator-based counterpart that sets bottomNavLayout to INVISIBLE when the animation ends;
 * extending AnimatorListenerAdapter means only onAnimationEnd needs overriding.
 */
package com.norbeto.android.roamingapp.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class MainHideAnimatorListener extends AnimatorListenerAdapter
{
    final MainActivity activity;

    MainHideAnimatorListener(MainActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        super.onAnimationEnd(animator);
        activity.bottomNavLayout.setVisibility(View.INVISIBLE);
    }
}

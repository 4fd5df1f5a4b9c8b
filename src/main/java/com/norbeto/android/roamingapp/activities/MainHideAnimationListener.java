/*
 * When a view Animation ends, sets bottomNavLayout to INVISIBLE, which hides it but keeps its
 * layout space, unlike GONE; the start and repeat callbacks do nothing.
 */
package com.norbeto.android.roamingapp.activities;

import android.view.View;
import android.view.animation.Animation;

class MainHideAnimationListener implements Animation.AnimationListener
{
    final MainActivity activity;

    MainHideAnimationListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        activity.bottomNavLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }
}

/*
 * Blocks the calling thread for three seconds, then routes away from the splash screen. It goes to
 * VideoActivity if the intro video hasn't been viewed, else to LoginActivity if the stored user id
 * is empty, else to MainActivity.
 */
package com.norbeto.android.roamingapp.activities;

import android.content.Intent;

class SplashNavigationRunnable implements Runnable
{
    final SplashActivity activity;

    SplashNavigationRunnable(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        try
        {
            Thread.sleep(3000);
        }
        catch (InterruptedException e)
        {
            // If interrupted, the stack trace is printed and navigation goes ahead at once.
            e.printStackTrace();
        }
        Intent intent;
        if (!activity.preferences.isVideoViewed())
        {
            intent = new Intent(activity, VideoActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            // Every branch fades, finishes the splash and returns, so exactly one target is
            // started.
            activity.finish();
            return;
        }
        if (activity.preferences.getUserId().length() == 0)
        {
            intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            activity.finish();
            return;
        }
        intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        activity.finish();
    }
}

/*
 * Puts PlanViewActivity into the subscribed state: it dismisses the progress dialog if one exists,
 * relabels the button UNSUBSCRIBE and builds a ToastHelper with a success message.
 */
package com.norbeto.android.roamingapp.activities;

import com.norbeto.android.roamingapp.helpers.ToastHelper;

class PlanSubscribeRunnable implements Runnable
{
    final PlanViewActivity activity;

    PlanSubscribeRunnable(PlanViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if (activity.progressDialog != null)
        {
            activity.progressDialog.dismiss();
        }
        activity.subscribeButton.setText("UNSUBSCRIBE");
        new ToastHelper(activity, "Successfully subscribed!");
    }
}

/*
 * Dialog button handler that dismisses the dialog and finishes SplashActivity, ignoring which
 * button was pressed.
 */
package com.norbeto.android.roamingapp.activities;

import android.content.DialogInterface;

class SplashUpdateDialogListener implements DialogInterface.OnClickListener
{
    final SplashActivity activity;

    SplashUpdateDialogListener(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
        activity.finish();
    }
}

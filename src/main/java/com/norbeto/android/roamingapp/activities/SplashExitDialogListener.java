/*
 * Dialog button handler that closes the dialog first, then finishes SplashActivity; the button
 * index is ignored.
 */
package com.norbeto.android.roamingapp.activities;

import android.content.DialogInterface;

class SplashExitDialogListener implements DialogInterface.OnClickListener
{
    final SplashActivity activity;

    SplashExitDialogListener(SplashActivity activity)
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

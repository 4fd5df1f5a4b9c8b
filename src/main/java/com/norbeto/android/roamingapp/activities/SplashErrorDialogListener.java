/*
 * Dialog button handler for SplashActivity that dismisses the dialog and then finishes the
 * activity, whichever button was pressed.
 */
package com.norbeto.android.roamingapp.activities;

import android.content.DialogInterface;

class SplashErrorDialogListener implements DialogInterface.OnClickListener
{
    final SplashActivity activity;

    SplashErrorDialogListener(SplashActivity activity)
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

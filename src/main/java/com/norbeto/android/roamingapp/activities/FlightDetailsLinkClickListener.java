/*
 * Opens the flight's deep-link URL with an ACTION_VIEW intent when the link view is clicked. A
 * null URL does nothing, and any exception from parsing or starting the activity, such as no
 * installed app handling the URL, shows a short toast instead.
 */
package com.norbeto.android.roamingapp.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class FlightDetailsLinkClickListener implements View.OnClickListener
{
    final SkyScannerFlightDetailsActivity activity;

    FlightDetailsLinkClickListener(SkyScannerFlightDetailsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            if (activity.flightDetails.getDeeplinkUrl() != null)
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.flightDetails.getDeeplinkUrl()));
                activity.startActivity(intent);
            }
        }
        catch (Exception e)
        {
            Toast.makeText(activity, "No compatible application found.", Toast.LENGTH_SHORT).show();
        }
    }
}

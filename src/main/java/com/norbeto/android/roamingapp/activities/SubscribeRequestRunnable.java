package com.norbeto.android.roamingapp.activities;

import com.norbeto.android.http.BodyType;
import com.norbeto.android.http.HttpMethod;
import com.norbeto.android.http.RequestHeader;
import com.norbeto.android.http.ResponseCallback;
import com.norbeto.android.http.RestClient;
import com.norbeto.android.http.RestRequest;
import com.norbeto.android.http.RestResponse;
import com.norbeto.android.roamingapp.helpers.AppPreferences;
import com.norbeto.android.roamingapp.helpers.ToastHelper;
import com.norbeto.android.roamingapp.robi.R;

/**
 * Started on a worker thread: sends the subscription ("C") for the activity's plan, under its
 * title, for the main number, as the subscription screen does. Success calls notifySubscribed;
 * a failure runs this again on the UI thread to close the progress dialog with an error toast.
 */
class SubscribeRequestRunnable extends ResponseCallback implements Runnable
{
    final PlanViewActivity activity;
    private RestResponse failedResponse;

    SubscribeRequestRunnable(PlanViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if (failedResponse != null)
        {
            activity.progressDialog.dismiss();
            new ToastHelper(activity, activity.getString(R.string.error_generic_message_please_try_again));
            return;
        }
        AppPreferences userSession = new AppPreferences(activity);
        String requestUrl = "https://203.0.113.10/roamingapp/v1/roamingservice/"
                + userSession.getMcc() + "/"
                + userSession.getMnc() + "/"
                + userSession.getMainPhoneNumber().replace("+", "")
                + "/" + activity.plan.getTitle() + "/C";
        RestRequest request = new RestRequest(requestUrl, HttpMethod.POST);
        request.addHeader(new RequestHeader("X-Service", "Middleware"));
        request.setBody("{}", BodyType.JSON);
        new RestClient(activity, request, this).execute();
    }

    @Override
    public void onResponse(RestResponse response)
    {
        if (response.isSuccessful())
        {
            activity.notifySubscribed();
        }
        else
        {
            failedResponse = response;
            activity.runOnUiThread(this);
        }
    }
}

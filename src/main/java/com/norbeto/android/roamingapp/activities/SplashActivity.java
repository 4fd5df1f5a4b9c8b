/*
 * Plays a bundled splash video while checking the network, the SIM and the operator configuration
 * before moving on. onCreate starts the video and calls checkConnectivity, which either shows a
 * dialog or continues to checkSimCard. checkSimCard compares the SIM's MCC/MNC with those saved in
 * AppPreferences and either starts the main screen directly or calls fetchMnoConfig.
 * handleConfigResponse saves the fetched operator data and then starts the main screen. Each
 * dialog shown here gets a listener that is given this activity.
 */
package com.norbeto.android.roamingapp.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.VideoView;

import com.norbeto.android.http.HttpMethod;
import com.norbeto.android.http.RestClient;
import com.norbeto.android.http.RestRequest;
import com.norbeto.android.http.RestResponse;
import com.norbeto.android.roamingapp.robi.R;
import com.norbeto.android.roamingapp.helpers.AppPreferences;
import com.norbeto.android.roamingapp.helpers.DeviceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements MediaPlayer.OnErrorListener {
    /**
     * Created in onCreate before any check runs; it holds the saved operator codes and branding
     * that are read and written here.
     */
    AppPreferences preferences;
    private VideoView videoView;

    private void checkConnectivity() {
        if (DeviceUtils.isNetworkAvailable(this)) {
            checkSimCard();
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.app_name));
            builder.setMessage(getString(R.string.not_connected_to_internet));
            // Without a connection the flow stops here, and the only way on is the dialog's
            // button.
            builder.setNeutralButton(getString(R.string.ok), new SplashExitDialogListener(this));
            builder.show();
        }
    }

    /**
     * Expects a JSON body whose "data" array has a first object carrying the operator fields. The
     * mcc, mnc, logo and name fields are required: a missing one throws JSONException, which shows
     * the error dialog before the main screen starts. The hotline is read with optString, so a
     * missing hotline does not fail.
     */
    final void handleConfigResponse(final RestResponse restResponse) {
        if (restResponse.isSuccessful()) {
            try {
                final JSONObject jo = new JSONObject(restResponse.getResponseBody());
                final JSONArray ja = jo.getJSONArray("data");

                final JSONObject data = ja.getJSONObject(0);

                // Saving these codes is what lets checkSimCard skip the fetch on a later launch
                // with the same SIM.
                preferences.setMcc(data.getString("mcc"));
                preferences.setMnc(data.getString("mnc"));

                preferences.setLogo(data.getString("splash_screen_logo"));
                preferences.setIcon(data.getString("main_screen_logo"));
                preferences.setName(data.getString("name"));
                preferences.setMnoHotline(data.optString("hotline"));

                startMainScreen();

            } catch (final JSONException e) {
                e.printStackTrace();
                showErrorDialog();
            }
        } else {
            showErrorDialog();
        }
    }

    /**
     * Any exception in this method, including an operator string too short or non-numeric to
     * parse, is caught and shows the generic error dialog.
     */
    private void checkSimCard() {
        try {
            final TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            final int simState = telMgr.getSimState();

            // Any SIM state other than ready, such as absent or locked, gets the error dialog.
            if (simState == TelephonyManager.SIM_STATE_READY) {
                int mcc;
                int mnc;

                // The operator string is the MCC (first three digits) followed by the MNC, so
                // "310260" gives 310 and 260. Both are parsed to int and turned back into text,
                // which drops leading zeros: "50502" is compared as "505" and "2". These must
                // equal the saved strings, ignoring case only.
                final String netOperator = telMgr.getSimOperator();

                if (netOperator.isEmpty()) {
                    // no network - show message
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.app_name));
                    builder.setMessage(getString(R.string.no_network));
                    builder.setNeutralButton(getString(R.string.ok), new SplashErrorDialogListener(this));
                    builder.show();

                } else {
                    // MCC = first three digits
                    mcc = Integer.parseInt(netOperator.substring(0, 3));

                    // MNC = rest of the operator code
                    mnc = Integer.parseInt(netOperator.substring(3));

                    final String mSavedMcc = preferences.getMcc();
                    final String mSavedMnc = preferences.getMnc();

                    if (String.valueOf(mcc).equalsIgnoreCase(mSavedMcc) && String.valueOf(mnc).equalsIgnoreCase(mSavedMnc)) {
                        // ok - navigate to main screen
                        startMainScreen();

                    } else {
                        // SIM changed - fetch the operator config
                        fetchMnoConfig();
                    }
                }
            } else {
                showErrorDialog();
            }
        } catch (final Exception e) {
            showErrorDialog();
        }
    }

    private void fetchMnoConfig() {
        try {
            // The request goes through RestClient with a response handler that is given this
            // activity; an exception while building or starting it is only logged.
            final String restUrl = "http://203.0.113.10/api/v1/" + "mno-config/" + "4";
            final RestRequest req = new RestRequest(restUrl, HttpMethod.GET);
            final RestClient rc = new RestClient(this, req, new SplashResponseHandler(this));

            rc.execute();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    private void showErrorDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.error_generic_message_please_try_again));
        builder.setNeutralButton(getString(R.string.ok), new SplashUpdateDialogListener(this));
        builder.show();
    }

    private void startMainScreen() {
        // Navigation is handed to a separate thread running SplashNavigationRunnable, so this
        // method returns at once.
        final Thread thread = new Thread(new SplashNavigationRunnable(this));
        thread.start();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = new AppPreferences(this);

        setContentView(R.layout.activity_splash);
        try {
            videoView = (VideoView) findViewById(R.id.videoView);
            // The video is addressed as a raw-resource URI built from the package name and the
            // resource id.
            Uri video = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.splash);
            videoView.setVideoURI(video);
            videoView.requestFocus();
            // Registered before start so that playback errors reach onError.
            videoView.setOnErrorListener(this);
            videoView.start();
        } catch (final Exception e) {
            // If setting up the video throws, the view is hidden and the connectivity checks still
            // run below.
            videoView.setVisibility(View.GONE);
        }

        checkConnectivity();
    }

    @Override
    public boolean onError(final MediaPlayer mp, final int what, final int extra) {
        videoView.setVisibility(View.GONE);
        return true;
    }
}

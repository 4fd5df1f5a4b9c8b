/*
 * Support screen that shows the hotline read from AppPreferences and calls it when Call is tapped.
 * Without CALL_PHONE, it asks the activity for the permission with request code 3. The grant
 * reaches onRequestPermissionsResult only through the activity, and then the call starts. onResume
 * sets the main activity's title and passes -1 as its menu icon.
 */
package com.norbeto.android.roamingapp.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.helpers.AppPreferences;
import com.norbeto.android.roamingapp.robi.R;

/**
 * The operator's hotline (stored from the operator config) and a Call button. The CALL_PHONE
 * permission is asked through the activity with request code 3, which MainActivity hands back
 * here while this screen is current.
 */
public class SupportFragment extends Fragment implements View.OnClickListener {

    private String hotline;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_support, container, false);

        // The hotline is read each time the view is built, so a changed hotline shows on the next
        // visit.
        hotline = new AppPreferences(getActivity()).getMnoHotline();

        ((TextView) view.findViewById(R.id.textViewHotline)).setText(hotline);
        view.findViewById(R.id.buttonCall).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            callHotline();
        } else {
            // The permission is requested through the activity, not the fragment, so the result
            // lands in the activity's callback first.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 3);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // A denial, or a cancelled dialog that gives empty results, ends without a call.
        if (requestCode == 3 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callHotline();
        }
    }

    private void callHotline() {
        // ACTION_CALL dials at once without opening the dialer. A failure, such as no calling app
        // or a revoked permission, is only logged.
        try {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + hotline)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cast assumes the host activity is MainActivity.
        MainActivity activity = (MainActivity) getActivity();
        activity.setTitleText(getString(R.string.support));
        activity.setMenuItemIcon(-1);
    }
}

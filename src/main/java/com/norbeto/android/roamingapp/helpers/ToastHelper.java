/*
 * Shows a short Toast as a side effect of construction. Any exception while making or showing it
 * is printed and swallowed.
 */
package com.norbeto.android.roamingapp.helpers;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public ToastHelper(Context context, String message) {
        try {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

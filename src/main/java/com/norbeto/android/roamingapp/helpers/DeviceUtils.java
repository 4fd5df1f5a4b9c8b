package com.norbeto.android.roamingapp.helpers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The device related utility class.
 */
public class DeviceUtils {

    /**
     * Measure bottom inset.
     *
     */
    public static int measureBottomInset(Drawable drawable) {
        Bitmap image = ((BitmapDrawable) drawable).getBitmap();
        int sample = 10;
        for (int i = 0; i < image.getHeight(); i++) {
            int pixel = image.getPixel(sample, i);
            if (Color.alpha(pixel) < 255) {
                return image.getHeight() - i;
            }
        }
        return image.getHeight();
    }

    /**
     * Read stream.
     *
     * @param inputStream
     *            the input stream
     * @return the string
     */
    public static String readStream(InputStream inputStream) {

        BufferedReader reader = new BufferedReader(new InputStreamReader(
                inputStream));

        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Capitalize address.
     *
     * @param address
     *            the address
     * @return the string
     */
    public static String capitalizeSegments(String address) {
        String[] partials = address.toLowerCase()
                .replace("uber", "Uber").split("\\.");
        StringBuilder sb = new StringBuilder();
        for (String partial : partials) {
            // An empty or blank partial (as between two dots) has nothing to capitalize.
            if (partial.trim().isEmpty()) {
                sb.append(partial);
            // Checks if partial has first blank value.
            } else if (partial.charAt(0) == ' ') {
                sb.append(partial.replaceFirst(Pattern.quote(partial.charAt(1) + ""),
                        Matcher.quoteReplacement((partial.charAt(1) + "").toUpperCase())));
            } else {
                sb.append(partial.replaceFirst(Pattern.quote(partial.charAt(0) + ""),
                        Matcher.quoteReplacement((partial.charAt(0) + "").toUpperCase())));
            }
            sb.append(".");
        }
        return sb.toString();
    }

    /**
     * Hide keyboard.
     *
     * @param context
     *            the context
     * @param view
     *            the view
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Checks if data connection is available.
     *
     * @param context
     *            the context.
     * @return true, if is network available
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connMgr =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
            if (activeInfo != null && activeInfo.isConnectedOrConnecting()) {
                return true;
            }
        } catch (Exception e) {
            // Exception when getting the Internet connectivity status.
            return false;
        }
        return false;
    }

    /**
     * Gets the android device identification.
     *
     * @param ctx
     *            the Application context
     * @return deviceID
     */
    public static String getAndroidId(Context ctx) {
        return Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Checks if Uber Client is installed.
     *
     * @param context
     *            Application context
     * @return true if installed
     */
    public static boolean isUberInstalled(Context context) {
        boolean installed;
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo("com.ubercab",
                    PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
}

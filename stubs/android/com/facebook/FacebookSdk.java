// Stand-in for the Facebook SDK, which can't be had here: a plain sign-in service that lets the app's
// code run. Only the public names the app calls, plus the account a test sets.
package com.facebook;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookSdk {

    private static Context applicationContext;
    private static String applicationId;
    private static JSONObject account;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized void setApplicationId(String id) {
        applicationId = id;
    }

    /**
     * Stand-in only: the Facebook account the service knows (a test sets it, as a user would sign in to
     * Facebook). With none (a null id), every login is cancelled.
     */
    public static synchronized void setStandInAccount(String id, String name, String email) {
        if (id == null) {
            account = null;
            return;
        }
        try {
            account = new JSONObject().put("id", id).put("name", name).put("email", email);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Stand-in only: the account set by setStandInAccount, or null. */
    public static synchronized JSONObject getStandInAccount() {
        return account;
    }
}

// Stand-in for the Facebook SDK, which can't be had here: a plain sign-in service. A login opens no
// Facebook screen; it answers on the main thread through the registered callback: success with a new
// session when a test has set an account (FacebookSdk.setStandInAccount), else cancel. logOut ends the
// session.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;

import org.json.JSONObject;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;
    private AccessToken session;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> target;
        final AccessToken granted;
        synchronized (this) {
            target = callback;
            JSONObject account = FacebookSdk.getStandInAccount();
            session = account == null ? null
                    : new AccessToken(UUID.randomUUID().toString(), account.optString("id"));
            granted = session;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (granted == null) {
                    target.onCancel();
                } else {
                    target.onSuccess(new LoginResult(granted));
                }
            }
        });
    }

    public synchronized void logOut() {
        session = null;
    }
}

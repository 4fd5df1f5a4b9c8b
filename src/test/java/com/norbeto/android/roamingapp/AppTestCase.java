package com.norbeto.android.roamingapp;

import android.app.Activity;

import com.norbeto.android.http.RestClient;
import com.norbeto.android.roamingapp.activities.SplashActivity;

import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubs.AppHost;

/**
 * Every app test runs on the host's device against the server replacements, from the app's launcher.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void prepareDevice() throws Exception {
        AppHost.startServers();
        AppHost.prepareDevice();
    }

    /**
     * From here on the network lets only TLS through: plain http reaches nothing (port 9), and the
     * app's idle connections are dropped so that none of them is reused.
     */
    protected void onlyTls() {
        System.setProperty("http.proxyPort", "9");
        OkHttpClient client = ReflectionHelpers.getStaticField(RestClient.class, "httpClient");
        if (client != null) {
            client.connectionPool().evictAll();
        }
    }

    @After
    public void plainHttpAgain() {
        System.setProperty("http.proxyPort", System.getProperty("https.proxyPort"));
    }

    /** Launches the app as a user does and returns the screen the splash moves on to. */
    protected Activity startApp() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return next(splash);
    }

    /** The screen the given one opens next (within 15 s), created as the system would. */
    protected Activity next(Activity from) {
        Activity next = AppHost.next(from, 15000);
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened no screen: " + AppHost.visibleTexts(from));
        }
        return next;
    }

    /** Lets the app work (network answers, worker threads, posted work) until the condition holds. */
    protected void waitUntil(String what, Callable<Boolean> condition) {
        if (!AppHost.waitUntil(15000, condition)) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }

    protected String visibleTexts(Activity activity) {
        return AppHost.visibleTexts(activity);
    }
}

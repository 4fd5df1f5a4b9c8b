/*
 * Persists response bodies in a private SharedPreferences file as small JSON records holding the
 * body, the save time in milliseconds and the max age. The key is the method and URL joined by a
 * space. store writes a record, find reads one back into a CachedApiResponse and remove deletes
 * one. All three build the key the same way, so a lookup matches only when the method and URL are
 * spelled exactly as they were when stored.
 */
package com.norbeto.android.http;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response bodies by lowercase method and URL, kept in the app's private preferences so they
 * survive a restart.
 */
public class CacheStore {
    private static CacheStore instance;
    private final Context appContext;
    private final SharedPreferences store;

    private CacheStore(Context appContext) {
        this.appContext = appContext;
        this.store = appContext.getSharedPreferences("rest_client_cache", Context.MODE_PRIVATE);
    }

    /**
     * One store per application.
     */
    public static synchronized CacheStore getInstance(Context context) {
        // A different application context replaces the singleton. Only the application context is
        // kept, never the activity that was passed in.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new CacheStore(context.getApplicationContext());
        }
        return instance;
    }

    public CachedApiResponse find(String url, String method) {
        String entry = this.store.getString(method + " " + url, null);
        if (entry == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(entry);
            // Expiry is not judged here, so the returned response's expired flag stays false until
            // a caller sets it.
            return new CachedApiResponse(json.getString("body"), json.getLong("cachedAt"), json.getInt("maxAge"));
        } catch (JSONException e) {
            // A record that is not valid JSON, or that lacks a field, reads as a miss rather than
            // an error.
            return null;
        }
    }

    public void store(String url, String method, String body, int maxAge) {
        try {
            // apply writes asynchronously, and a later store under the same key overwrites the
            // record.
            JSONObject json = new JSONObject().put("body", body).put("cachedAt", System.currentTimeMillis()).put("maxAge", maxAge);
            this.store.edit().putString(method + " " + url, json.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void remove(String url, String method) {
        this.store.edit().remove(method + " " + url).apply();
    }
}

// Stand-in for the Facebook SDK, which can't be had here. The "me" request answers, on the main
// thread, with the fields asked for of the stand-in's account when the token is that account's;
// otherwise with an error (no object), as the Graph API does for a token it doesn't know.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final JSONObject me = readMe();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(me, new GraphResponse(me));
                }
            }
        });
    }

    private JSONObject readMe() {
        JSONObject account = FacebookSdk.getStandInAccount();
        if (account == null || accessToken == null || !account.optString("id").equals(accessToken.getUserId())) {
            return null;
        }
        String fields = parameters.getString("fields", "id,name");
        JSONObject me = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                field = field.trim();
                if (account.has(field) && !account.isNull(field)) {
                    me.put(field, account.get(field));
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return me;
    }
}

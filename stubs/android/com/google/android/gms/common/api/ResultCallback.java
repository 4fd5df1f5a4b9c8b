// Stand-in for Google Play services (com.google.android.gms), which can't be had here: only the
// public names the app calls.
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}

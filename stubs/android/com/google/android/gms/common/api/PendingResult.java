// Stand-in for Google Play services (com.google.android.gms), which can't be had here: only the
// public names the app calls. The answer is worked out by await(), on the calling thread; a
// callback gets it on the main thread, as Play services delivers it.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public abstract class PendingResult<R extends Result> {

    /** Works out the answer; blocks the calling thread until it is there. */
    public abstract R await();

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(await());
            }
        });
    }
}

/*
 * OkHttp callback for one enqueued request. onResponse and onFailure both record the call on the
 * shared RestResponse, then fill in either the response and body or a RestClientException. Both
 * end with deliver, which posts the client's callback to the main looper. The handler reads the
 * client's fields directly, so the streaming flag, logging flags, start time, cache settings,
 * request and callback must be set before the call is enqueued.
 */
package com.norbeto.android.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InterruptedIOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Fills the RestResponse of an enqueued call, caches 2xx bodies when the client caches, and hands
 * the result to the client's callback on the main thread.
 */
class CallResultHandler implements Callback {
    private final RestClient client;
    private final RestResponse restResponse;

    CallResultHandler(RestClient client, RestResponse restResponse) {
        this.client = client;
        this.restResponse = restResponse;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        this.restResponse.setCall(call);
        this.restResponse.setResponse(response);
        // In streaming mode the body is left unread for the caller. string() reads the whole body
        // and closes it, so it can run only once.
        if (!this.client.streaming) {
            this.restResponse.setResponseBody(response.body().string());
        }
        if (this.client.debugLogging) {
            // Elapsed time is measured in milliseconds from the client's startTime.
            RestClient.log(this.client, "Response " + response.code() + " in " + (System.currentTimeMillis() - this.client.startTime) + " ms");
            if (this.client.logHeaders) {
                RestClient.log(this.client, "Response Headers: " + response.headers().toMultimap());
            }
            if (this.client.logBodies) {
                RestClient.log(this.client, "Response: " + this.restResponse.getResponseBody());
            }
        }
        // isSuccessful means a code from 200 to 299, so error answers never replace a cached body.
        // The key uses the lowercase method name, for example "post" plus the URL.
        if (this.client.useCache && response.isSuccessful()) {
            RestRequest request = this.client.request;
            CacheStore.getInstance(this.client.context).store(request.getUrl(), request.getMethod().name().toLowerCase(), this.restResponse.getResponseBody(), this.client.cacheMaxAge);
        }
        deliver();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        this.restResponse.setCall(call);
        // SocketTimeoutException is an InterruptedIOException, so timeouts get -6. Any other
        // IOException gets -7.
        this.restResponse.setException(new RestClientException(e instanceof InterruptedIOException ? -6 : -7, e.getMessage(), e));
        if (this.client.debugLogging) {
            RestClient.log(this.client, e.toString());
        }
        deliver();
    }

    private void deliver() {
        final ResponseCallback callback = this.client.callback;
        if (callback != null) {
            // OkHttp calls back on its own thread, and posting to the main looper lets the
            // callback touch views. With no callback set, the result is dropped.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(restResponse);
                }
            });
        }
    }
}

package com.norbeto.android.http;

/**
 * A failure with the code that RestResponse.getStatusCode reports: -1 build or enqueue, -2 OkHttp
 * missing, -3 permission missing, -4 offline, -5 null argument, -6 timeout, -7 other network
 * failure.
 */
public class RestClientException extends Exception {
    private final int code;

    public RestClientException(int code, String message) {
        super(message);
        this.code = code;
    }

    public RestClientException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    @Override
    public String toString() {
        return this.code + ": " + getMessage();
    }
}

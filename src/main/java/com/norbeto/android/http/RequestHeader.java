package com.norbeto.android.http;

/**
 * A header that one request adds to itself, such as X-Service.
 */
public class RequestHeader extends Header {

    public RequestHeader(String name, String value) {
        super(name, value);
    }
}

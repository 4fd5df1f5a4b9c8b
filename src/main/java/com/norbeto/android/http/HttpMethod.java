/*
 * HTTP verbs a request can use; RestClient builds each differently.
 */
package com.norbeto.android.http;

public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE
}

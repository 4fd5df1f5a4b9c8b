/*
 * Request body kinds that RestRequest stores and RestClient encodes by.
 */
package com.norbeto.android.http;

public enum BodyType {
    X_FORM_URL_ENCODED,
    TEXT,
    JSON,
    XML,
    MULTIPART
}

/*
 * Holds a stored body, its save time in milliseconds and its max age, which never change, plus an
 * expired flag that starts false.
 */
package com.norbeto.android.http;

/**
 * A stored response body. A max age of 0 or below never expires.
 */
public class CachedApiResponse {
    private final String responseBody;
    private final long cachedAt;
    private final int maxAge;
    /**
     * The flag is not derived from cachedAt and maxAge here; only setExpired changes it.
     */
    private boolean expired;

    public CachedApiResponse(String responseBody, long cachedAt, int maxAge) {
        this.responseBody = responseBody;
        this.cachedAt = cachedAt;
        this.maxAge = maxAge;
    }

    public String getResponseBody() {
        return this.responseBody;
    }

    public long getCachedAt() {
        return this.cachedAt;
    }

    public int getMaxAge() {
        return this.maxAge;
    }

    public boolean isExpired() {
        return this.expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }
}

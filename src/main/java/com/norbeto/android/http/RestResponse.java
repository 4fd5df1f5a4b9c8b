/*
 * Carries the outcome of one execute(): an OkHttp Response with its body text, an error
 * RestClientException, or a cache entry replayed before the network result. Status accessors
 * prefer the exception, then the HTTP response, and fall back to 0 or a placeholder message when
 * neither is set. Header accessors return null whenever no Response has been set, because the
 * resulting exception is caught.
 */
package com.norbeto.android.http;

import okhttp3.Call;
import okhttp3.Response;

import java.util.List;
import java.util.Map;

public class RestResponse {
    private CachedApiResponse cacheEntry;
    private Call call;
    private RestClientException exception;
    private Response response;
    /**
     * Empty rather than null by default, so toString() returns a non-null value until
     * setResponseBody(null) is called.
     */
    private String responseBody = "";
    private RestRequest request = null;

    public RestRequest getRequest() {
        return this.request;
    }

    public List<String> getHeaderValues(String name) {
        try {
            return this.response.headers().values(name);
        } catch (Exception e) {
            return null;
        }
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public void setCall(Call call) {
        this.call = call;
    }

    public void setCacheEntry(CachedApiResponse cachedApiResponse) {
        this.cacheEntry = cachedApiResponse;
    }

    public void setRequest(RestRequest restRequest) {
        this.request = restRequest;
    }

    public void setException(RestClientException exception) {
        this.exception = exception;
    }

    /**
     * Example: an offline error gives -4, a 404 reply gives 404, and a cached copy with neither
     * gives 0.
     */
    public int getStatusCode() {
        if (this.exception == null) {
            if (this.response != null) {
                return this.response.code();
            }
            return 0;
        }
        return this.exception.getCode();
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public String getStatusMessage() {
        String message;
        if (this.exception == null) {
            message = this.response != null ? this.response.message() : null;
            return message == null ? "Unknown response" : message;
        }
        return this.exception.toString();
    }

    public Map<String, List<String>> getAllHeaders() {
        try {
            return this.response.headers().toMultimap();
        } catch (Exception e) {
            return null;
        }
    }

    public String getResponseBody() {
        return this.responseBody;
    }

    public boolean isSuccessful() {
        // Without an HTTP response, success means the value came from the cache, so an error
        // response with neither is false.
        return this.response != null ? this.response.isSuccessful() : this.cacheEntry != null;
    }

    public boolean isCached() {
        return this.cacheEntry != null;
    }

    @Override
    public String toString() {
        return getResponseBody();
    }
}

/*
 * Holds everything one call needs: URL, method, body, headers and overrides for caching, logging,
 * timeouts and TLS. RestClient reads it when constructed and again when execute() runs. The int
 * overrides use 0 for the config default, 1 for on and 2 for off, and cacheMaxAge uses -1 for
 * unset. Body setters also record the BodyType and, for JSON, XML and form bodies, add a matching
 * Content-Type header through the replacing addHeader.
 */
package com.norbeto.android.http;

import okhttp3.FormBody;
import okhttp3.MultipartBody;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class RestRequest {
    private String url;
    private HttpMethod method;
    private String body;
    /**
     * 0 = config default, 1 = force on, 2 = force off; RestClient resolves it into useCache.
     */
    private int cacheOverride = 0;
    /**
     * -1 means unset, so RestClient falls back to the config; 0 and above override it.
     */
    private int cacheMaxAge = -1;
    /**
     * Separate from cacheOverride: false blocks cached replay in execute() whatever useCache
     * resolves to.
     */
    private boolean cacheEnabled = true;
    private int logEnabled = 0;
    private int logHeaders = 0;
    private int logBody = 0;
    /**
     * Only the value 2 changes anything: RestClient then skips config default headers.
     */
    private int defaultHeaderMode = 0;
    /**
     * In seconds, like the read and write timeouts; 0 keeps the config timeout.
     */
    private int connectTimeout = 0;
    private int readTimeout = 0;
    private int writeTimeout = 0;
    /**
     * Null until a body setter runs; while null, RestClient attaches no body for POST or PUT.
     */
    private BodyType bodyType = null;
    private boolean streaming = false;
    private boolean retryOnFailure = false;
    private SSLSocketFactory sslSocketFactory = null;
    private HostnameVerifier hostnameVerifier = null;
    private MultipartBody multipartBody = null;
    private FormBody formBody = null;
    /**
     * Created lazily by getHeaders(), so read it through that accessor rather than this field.
     */
    private List<Header> headers = null;

    public RestRequest(String url, HttpMethod httpMethod) {
        this.url = url;
        this.method = httpMethod;
    }

    public BodyType getBodyType() {
        return this.bodyType;
    }

    /**
     * Also forces caching on through cacheOverride=1, so setting a max age turns on useCache even
     * when the config disables it.
     */
    public void setCacheMaxAge(int maxAge) {
        this.cacheMaxAge = maxAge;
        this.cacheOverride = 1;
    }

    /**
     * The Content-Type header replaces any equal header already present.
     */
    public void setFormBody(FormBody formBody) {
        this.formBody = formBody;
        this.bodyType = BodyType.X_FORM_URL_ENCODED;
        addHeader(new Header("Content-Type", "application/x-www-form-urlencoded"));
    }

    /**
     * Adds no Content-Type header; OkHttp takes the type, boundary included, from the multipart
     * body itself.
     */
    public void setMultipartBody(MultipartBody multipartBody) {
        this.bodyType = BodyType.MULTIPART;
        this.multipartBody = multipartBody;
    }

    public void addHeader(Header header) {
        putHeader(header, true);
    }

    /** Adds the header, or replaces an equal one only when {@code replace} is true. */
    public void putHeader(Header header, boolean replace) {
        // indexOf relies on Header.equals, so that method decides what counts as a duplicate.
        int index = getHeaders().indexOf(header);
        if (index > -1) {
            if (replace) {
                getHeaders().set(index, header);
            }
            return;
        }
        getHeaders().add(header);
    }

    /**
     * TEXT records the body but adds no header; RestClient still sends it as text/plain.
     */
    public void setBody(String body, BodyType bodyType) {
        this.body = body;
        this.bodyType = bodyType;
        if (bodyType == BodyType.JSON) {
            addHeader(new Header("Content-Type", "application/json; charset=utf-8"));
        } else if (bodyType == BodyType.XML) {
            addHeader(new Header("Content-Type", "application/xml; charset=utf-8"));
        }
    }

    public String getUrl() {
        return this.url;
    }

    public String getBody() {
        return this.body;
    }

    public FormBody getFormBody() {
        return this.formBody;
    }

    public MultipartBody getMultipartBody() {
        return this.multipartBody;
    }

    public List<Header> getHeaders() {
        // The list returned is the live one, so changes to it change what RestClient sends.
        if (this.headers == null) {
            this.headers = new ArrayList<>();
        }
        return this.headers;
    }

    /**
     * Sets max age 0 and forces useCache on, so caching stays enabled with a zero max age; to stop
     * cached replay, use disableCache().
     */
    public void noCache() {
        this.cacheMaxAge = 0;
        this.cacheOverride = 1;
    }

    public void disableCache() {
        this.cacheEnabled = false;
    }

    public void skipDefaultHeaders() {
        this.defaultHeaderMode = 2;
    }

    public boolean isStreaming() {
        return this.streaming;
    }

    public HttpMethod getMethod() {
        return this.method;
    }

    public int getWriteTimeout() {
        return this.writeTimeout;
    }

    public int getReadTimeout() {
        return this.readTimeout;
    }

    public int getConnectTimeout() {
        return this.connectTimeout;
    }

    public HostnameVerifier getHostnameVerifier() {
        return this.hostnameVerifier;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return this.sslSocketFactory;
    }

    public boolean isRetryOnFailure() {
        return this.retryOnFailure;
    }

    public int getCacheOverride() {
        return this.cacheOverride;
    }

    public int getCacheMaxAge() {
        return this.cacheMaxAge;
    }

    public boolean getCacheEnabled() {
        return this.cacheEnabled;
    }

    public int getLogEnabled() {
        return this.logEnabled;
    }

    public int getLogHeaders() {
        return this.logHeaders;
    }

    public int getLogBody() {
        return this.logBody;
    }

    public int getDefaultHeaderMode() {
        return this.defaultHeaderMode;
    }
}

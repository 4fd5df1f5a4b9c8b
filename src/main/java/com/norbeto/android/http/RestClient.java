/*
 * Sends one RestRequest through OkHttp and hands the outcome to a ResponseCallback, optionally
 * first delivering a stored copy from CacheStore. The constructor checks the library, context and
 * permissions. It then merges the static RestClientConfig with the request's own overrides into
 * this instance's settings and derives an OkHttpClient from a shared base client that is built
 * once and reused. execute() replays a valid cached entry, builds the OkHttp Request from method,
 * headers and body, and enqueues it with a CallResultHandler; when offline or when building fails
 * it reports an error response through the callback instead. Static helpers look up, expire-check
 * and remove cache entries and test connectivity, while writeLog mirrors debug output to logcat
 * and to daily files.
 */
package com.norbeto.android.http;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

/**
 * All instances share the static config and the base httpClient. Each construction builds its own
 * client from the base one using this request's settings.
 */
public class RestClient {
    /**
     * Set by execute() only once a request is enqueued; it stays null when execute() reports
     * offline or a build failure, so callers can get null back.
     */
    private Call call;
    /**
     * Carries this request's timeouts, TLS and retry settings; execute() sends through it rather
     * than through the base client.
     */
    private OkHttpClient client;
    RestRequest request;
    /**
     * Created lazily under the class lock; its disk cache and interceptor come from whichever
     * config is current at that first build.
     */
    private static OkHttpClient httpClient = null;
    /**
     * Replaceable at any time through setConfig; when null, the next constructor builds defaults.
     * Each new instance reads timeouts, default headers and TLS options from whatever config is
     * current.
     */
    private static RestClientConfig config = null;
    /**
     * Names the daily log file, in the default time zone.
     */
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Prefix of each line written to the log file.
     */
    private final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
    /**
     * Produces requestId: two-digit year down to milliseconds, with no separators.
     */
    private final SimpleDateFormat compactTimestampFormat = new SimpleDateFormat("yyMMddHHmmssSSS");
    Context context = null;
    ResponseCallback callback = null;
    /**
     * Empty until the constructor finishes; it appears in the logcat tag and in every file log
     * line.
     */
    private String requestId = "";
    /**
     * Copied from config only after WRITE_EXTERNAL_STORAGE is confirmed; while null, writeLog
     * writes to logcat only.
     */
    private File logDirectory = null;
    long startTime = 0;
    /**
     * This and the fields below hold the effective settings after the constructor merges config
     * values with the request's overrides.
     */
    boolean useCache = false;
    /**
     * The request's value when it is 0 or more, otherwise the config's.
     */
    int cacheMaxAge = 0;
    boolean streaming = false;
    boolean debugLogging = false;
    boolean logBodies = false;
    boolean logHeaders = false;

    public RestClient(Context context, RestRequest restRequest, ResponseCallback responseCallback) {
        // Every failure below, including the RestClientException checks, is caught by the outer
        // handler and only printed, so the instance is still returned with whatever fields were
        // set before the failure.
        try {
            try {
                // The error codes are -2 when OkHttp cannot load, -3 for a missing permission
                // and -5 for a null argument.
                Class.forName("okhttp3.OkHttpClient");
            } catch (ClassNotFoundException e) {
                throw new RestClientException(-2, "OkHttp3 library is missing or unable to load.", e);
            }
            if (context == null) {
                throw new RestClientException(-5, "Context is null");
            }
            // INTERNET is checked before ACCESS_NETWORK_STATE, so when both are missing the
            // message names INTERNET.
            if (context.checkCallingOrSelfPermission("android.permission.INTERNET") != PackageManager.PERMISSION_GRANTED) {
                throw new RestClientException(-3, "Permission missing: android.permission.INTERNET");
            }
            if (context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") != PackageManager.PERMISSION_GRANTED) {
                throw new RestClientException(-3, "Permission missing: android.permission.ACCESS_NETWORK_STATE");
            }
            // Checked after the permission checks, so a null request with missing permissions
            // reports the permission error instead.
            if (restRequest == null) {
                throw new RestClientException(-5, "Request is null");
            }
            this.context = context;
            this.request = restRequest;
            this.callback = responseCallback;
            // Falls back to builder defaults when setConfig was never called or was given null;
            // that default then stays until setConfig replaces it.
            if (config == null) {
                config = new RestClientConfigBuilder().build();
            }
            // File logging needs the storage permission; without it construction stops here,
            // before any client or request settings are applied.
            if (config.logDirectory != null) {
                if (context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    throw new RestClientException(-3, "android.permission.WRITE_EXTERNAL_STORAGE");
                }
                this.logDirectory = config.logDirectory;
            }
            // Runs only while the static client is null. The disk cache directory (private to the
            // app) and the diskCacheEnabled flag take effect only on this first build.
            synchronized (RestClient.class) {
                if (httpClient == null) {
                    OkHttpClient.Builder baseBuilder = new OkHttpClient.Builder();
                    if (config.diskCacheEnabled) {
                        // 10485760 bytes is 10 × 1024 × 1024, a 10 MiB cap on the disk cache.
                        baseBuilder.cache(new Cache(context.getDir("rest_client_cache", Context.MODE_PRIVATE), 10485760L));
                    }
                    // Like the cache, the interceptor lives in the base client, so every later
                    // instance gets it and an interceptor in a later config is not applied.
                    if (config.interceptor != null) {
                        baseBuilder.addInterceptor(config.interceptor);
                    }
                    httpClient = baseBuilder.build();
                }
            }
            // newBuilder shares the base client's connection pool and cache. Settings are layered
            // config first, then request, and each later setter replaces the earlier value.
            OkHttpClient.Builder builder = httpClient.newBuilder();
            // Config timeouts are in seconds and act as defaults for the per-request values
            // applied below.
            builder.connectTimeout(config.connectTimeout, TimeUnit.SECONDS);
            builder.readTimeout(config.readTimeout, TimeUnit.SECONDS);
            builder.writeTimeout(config.writeTimeout, TimeUnit.SECONDS);
            // Skipped when the request chose mode 2. Default headers go in with replace=false, so
            // an equal header the request already has is kept. They are added to the RestRequest
            // itself and stay on it after this client.
            if (restRequest.getDefaultHeaderMode() != 2 && config.defaultHeaders != null && config.defaultHeaders.size() > 0) {
                for (Header header : config.defaultHeaders) {
                    this.request.putHeader(header, false);
                }
            }
            // Runs before the config's own socket factory is applied, so a configured
            // sslSocketFactory replaces the one configureTls sets.
            if (config.trustAllCertificates) {
                builder = configureTls(builder);
            }
            if (config.hostnameVerifier != null) {
                builder.hostnameVerifier(config.hostnameVerifier);
            }
            if (config.sslSocketFactory != null) {
                builder.sslSocketFactory(config.sslSocketFactory);
            }
            // Request timeouts override only when positive. Example: config read 30 and request
            // read 0 gives 30; request read 5 gives 5.
            if (restRequest.getConnectTimeout() > 0) {
                builder.connectTimeout(restRequest.getConnectTimeout(), TimeUnit.SECONDS);
            }
            if (restRequest.getReadTimeout() > 0) {
                builder.readTimeout(restRequest.getReadTimeout(), TimeUnit.SECONDS);
            }
            if (restRequest.getWriteTimeout() > 0) {
                builder.writeTimeout(restRequest.getWriteTimeout(), TimeUnit.SECONDS);
            }
            // Can only turn retry on; false leaves the base client's setting.
            if (restRequest.isRetryOnFailure()) {
                builder.retryOnConnectionFailure(true);
            }
            // Request TLS settings are applied after the config's, so they win when both are set.
            if (restRequest.getHostnameVerifier() != null) {
                builder.hostnameVerifier(restRequest.getHostnameVerifier());
            }
            if (restRequest.getSslSocketFactory() != null) {
                builder.sslSocketFactory(restRequest.getSslSocketFactory());
            }
            // Per-request overrides: 0 = use config default, 1 = on, 2 = off
            if (restRequest.getCacheOverride() == 0) {
                this.useCache = config.useCache;
            } else if (restRequest.getCacheOverride() == 1) {
                this.useCache = true;
            } else if (restRequest.getCacheOverride() == 2) {
                this.useCache = false;
            }
            // -1 is RestRequest's unset default; 0 is a real value. Example: setCacheMaxAge(60)
            // gives 60, while an untouched request takes config.cacheMaxAge.
            if (restRequest.getCacheMaxAge() > -1) {
                this.cacheMaxAge = restRequest.getCacheMaxAge();
            } else {
                this.cacheMaxAge = config.cacheMaxAge;
            }
            // Same 0/1/2 convention as the cache override; any other number leaves these flags
            // false.
            if (restRequest.getLogEnabled() == 0) {
                this.debugLogging = config.logEnabled;
            } else if (restRequest.getLogEnabled() == 1) {
                this.debugLogging = true;
            } else if (restRequest.getLogEnabled() == 2) {
                this.debugLogging = false;
            }
            if (restRequest.getLogHeaders() == 0) {
                this.logHeaders = config.logHeaders;
            } else if (restRequest.getLogHeaders() == 1) {
                this.logHeaders = true;
            } else if (restRequest.getLogHeaders() == 2) {
                this.logHeaders = false;
            }
            if (restRequest.getLogBody() == 0) {
                this.logBodies = config.logBody;
            } else if (restRequest.getLogBody() == 1) {
                this.logBodies = true;
            } else if (restRequest.getLogBody() == 2) {
                this.logBodies = false;
            }
            this.streaming = restRequest.isStreaming();
            // This instance's own client; the shared base client is left as it was.
            this.client = builder.build();
            // These ids are not unique: clients built within the same millisecond get the same id.
            this.requestId = this.compactTimestampFormat.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs the socket factory of a fresh SSLContext initialised with null key and trust
     * managers, which makes JSSE use its default managers; on failure the builder is returned
     * unchanged.
     */
    private OkHttpClient.Builder configureTls(OkHttpClient.Builder builder) {
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, null, new SecureRandom());
            builder.sslSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

    /**
     * Looks up the entry for this URL and method and flags it expired or not. Expired entries are
     * still returned, so callers must check isExpired(). Returns null when nothing is stored or
     * the lookup throws.
     */
    public static CachedApiResponse findCachedResponse(Context context, RestRequest restRequest) {
        try {
            // Passes the method as a lowercase string; a null method becomes the empty string.
            CachedApiResponse cachedResponse = CacheStore.getInstance(context).find(restRequest.getUrl(), (restRequest.getMethod() == HttpMethod.GET ? "get" : restRequest.getMethod() == HttpMethod.POST ? "post" : restRequest.getMethod() == HttpMethod.PUT ? "put" : restRequest.getMethod() == HttpMethod.DELETE ? "delete" : ""));
            if (cachedResponse != null) {
                // A non-positive max age never expires; otherwise the entry expires once its age reaches the max age
                if (cachedResponse.getMaxAge() > 0) {
                    // Age is in milliseconds. Example: cachedAt 1000 and maxAge 500; at 1400 the
                    // age of 400 is below 500, so the entry is valid; at 1500 it is expired.
                    if (System.currentTimeMillis() - cachedResponse.getCachedAt() < cachedResponse.getMaxAge()) {
                        cachedResponse.setExpired(false);
                        return cachedResponse;
                    }
                    cachedResponse.setExpired(true);
                    return cachedResponse;
                }
                cachedResponse.setExpired(false);
                return cachedResponse;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Package-level hook so other classes can write through an instance's logger, with that
     * instance's request id and log directory.
     */
    static void log(RestClient client, String message) {
        client.writeLog(message);
    }

    /**
     * Affects only instances constructed afterwards; existing instances keep their merged
     * settings, and the base client's cache and interceptor are not rebuilt.
     */
    public static void setConfig(RestClientConfig restClientConfig) {
        config = restClientConfig;
    }

    /**
     * Always writes to logcat; it also appends to a per-day file when a log directory is set.
     */
    private void writeLog(String message) {
        Log.d("RestClient:ReqId=" + this.requestId, message);
        if (this.logDirectory != null) {
            // A missing directory is created and writing goes on; a path that exists as a plain
            // file skips file logging for this message.
            if (!this.logDirectory.exists()) {
                this.logDirectory.mkdirs();
            } else if (!this.logDirectory.isDirectory()) {
                return;
            }
            Date date = new Date();
            // One file per calendar day, so lines from every instance on that day share it.
            String fileName = "RestClient-" + this.dayFormat.format(date) + ".txt";
            String timestamp = this.timestampFormat.format(date);
            File file = new File(this.logDirectory, fileName);
            // A creation failure is only printed; the FileWriter below then tries to create the
            // file itself, and its error is printed too.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // try-with-resources closes the writer after each line, so each message is flushed to
            // the file before writeLog returns.
            try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, true))) {
                // The timestamp runs straight into ReqId= with no space between them.
                bufferedWriter.append(timestamp + "ReqId=" + this.requestId + ": " + message);
                bufferedWriter.newLine();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True when the active network is connected or connecting; any exception, such as a null
     * context, yields false.
     */
    public static boolean checkNetwork(Context context) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns true whenever the removal call does not throw, whether or not an entry existed.
     */
    public static boolean removeCachedResponse(Context context, RestRequest restRequest) {
        try {
            CacheStore.getInstance(context).remove(restRequest.getUrl(), (restRequest.getMethod() == HttpMethod.GET ? "get" : restRequest.getMethod() == HttpMethod.POST ? "post" : restRequest.getMethod() == HttpMethod.PUT ? "put" : restRequest.getMethod() == HttpMethod.DELETE ? "delete" : ""));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isNetworkAvailable() {
        return checkNetwork(this.context);
    }

    /**
     * The callback may run here synchronously with a valid cached copy and then again with an
     * error; otherwise the network outcome goes to the CallResultHandler given to enqueue.
     */
    public Call execute() {
        // Created up front and either handed to CallResultHandler or filled with an error, so
        // every outcome carries the original request.
        RestResponse restResponse = new RestResponse();
        restResponse.setRequest(this.request);
        if (this.useCache) {
            try {
                // Both the merged useCache flag and the request's own cacheEnabled must be true,
                // so disableCache() suppresses replay even when caching is forced on.
                if (this.request.getCacheEnabled()) {
                    CachedApiResponse cachedResponse = getCachedResponse();
                    // Deliver a still-valid cached copy before the network result
                    if (cachedResponse != null && !cachedResponse.isExpired() && this.callback != null) {
                        // A separate RestResponse with no HTTP response, so isCached() and
                        // isSuccessful() are true and getStatusCode() is 0.
                        RestResponse cachedCopy = new RestResponse();
                        cachedCopy.setCacheEntry(cachedResponse);
                        cachedCopy.setResponseBody(cachedResponse.getResponseBody());
                        this.callback.onResponse(cachedCopy);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The connectivity check comes after cache replay, so a cached copy still reaches the
        // callback when there is no network.
        if (isNetworkAvailable()) {
            try {
                Request.Builder requestBuilder = new Request.Builder();
                // A null or invalid URL makes url() throw, which the catch below reports as error
                // -1.
                requestBuilder.url(this.request.getUrl());
                // Headers are added, not set, so two headers with the same name are both sent.
                for (int i = 0; i < this.request.getHeaders().size(); i++) {
                    Header header = this.request.getHeaders().get(i);
                    requestBuilder.addHeader(header.getName(), header.getValue());
                }
                // Only POST and PUT attach a body; GET and DELETE send none.
                if (this.request.getMethod() == HttpMethod.GET) {
                    if (this.debugLogging) {
                        writeLog("GET " + this.request.getUrl());
                    }
                    requestBuilder.get();
                } else if (this.request.getMethod() == HttpMethod.POST) {
                    if (this.debugLogging) {
                        writeLog("POST " + this.request.getUrl());
                    }
                    if (this.request.getBodyType() == BodyType.JSON) {
                        // JSON and XML attach a body only when it is non-empty, while TEXT below
                        // accepts an empty string.
                        if (this.request.getBody() != null && this.request.getBody().length() > 0) {
                            if (this.debugLogging) {
                                writeLog("Request: " + this.request.getBody());
                            }
                            requestBuilder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), this.request.getBody()));
                        }
                    } else if (this.request.getBodyType() == BodyType.XML) {
                        if (this.request.getBody() != null && this.request.getBody().length() > 0) {
                            if (this.debugLogging) {
                                writeLog("Request: " + this.request.getBody());
                            }
                            requestBuilder.post(RequestBody.create(MediaType.parse("application/xml; charset=utf-8"), this.request.getBody()));
                        }
                    } else if (this.request.getBodyType() == BodyType.MULTIPART) {
                        // Multipart and form bodies come from their own fields, not from the body
                        // string.
                        requestBuilder.post(this.request.getMultipartBody());
                    } else if (this.request.getBodyType() == BodyType.X_FORM_URL_ENCODED) {
                        requestBuilder.post(this.request.getFormBody());
                    } else if (this.request.getBodyType() == BodyType.TEXT) {
                        if (this.request.getBody() != null) {
                            if (this.debugLogging) {
                                writeLog("Request: " + this.request.getBody());
                            }
                            requestBuilder.post(RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), this.request.getBody()));
                        }
                    }
                } else if (this.request.getMethod() == HttpMethod.DELETE) {
                    if (this.debugLogging) {
                        writeLog("DELETE " + this.request.getUrl());
                    }
                    requestBuilder.delete();
                } else if (this.request.getMethod() == HttpMethod.PUT) {
                    if (this.debugLogging) {
                        writeLog("PUT " + this.request.getUrl());
                    }
                    // PUT handles JSON, XML, multipart and form bodies; any other body type
                    // attaches nothing.
                    if (this.request.getBodyType() == BodyType.JSON) {
                        if (this.request.getBody() != null && this.request.getBody().length() > 0) {
                            if (this.debugLogging) {
                                writeLog("Request: " + this.request.getBody());
                            }
                            requestBuilder.put(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), this.request.getBody()));
                        }
                    } else if (this.request.getBodyType() == BodyType.XML) {
                        if (this.request.getBody() != null && this.request.getBody().length() > 0) {
                            if (this.debugLogging) {
                                writeLog("Request: " + this.request.getBody());
                            }
                            requestBuilder.put(RequestBody.create(MediaType.parse("application/xml; charset=utf-8"), this.request.getBody()));
                        }
                    } else if (this.request.getBodyType() == BodyType.MULTIPART) {
                        requestBuilder.put(this.request.getMultipartBody());
                    } else if (this.request.getBodyType() == BodyType.X_FORM_URL_ENCODED) {
                        requestBuilder.put(this.request.getFormBody());
                    }
                }
                Request httpRequest = requestBuilder.build();
                if (this.logHeaders) {
                    writeLog("Request Headers: " + httpRequest.headers().toMultimap().toString());
                }
                // Uses this instance's client so its timeouts and TLS settings apply.
                this.call = this.client.newCall(httpRequest);
                // Taken right before enqueue, after all request building and logging.
                this.startTime = System.currentTimeMillis();
                // enqueue returns at once; OkHttp reports the result on its dispatcher thread to
                // CallResultHandler, which receives this client and the prepared response.
                this.call.enqueue(new CallResultHandler(this, restResponse));
            } catch (Exception e) {
                if (this.debugLogging) {
                    writeLog(e.toString());
                }
                // Any exception while building becomes code -1, with the original kept as the
                // cause.
                restResponse.setException(new RestClientException(-1, e.getMessage(), e));
                if (this.callback != null) {
                    this.callback.onResponse(restResponse);
                }
            }
        } else {
            if (this.debugLogging) {
                writeLog("Not connected to internet");
            }
            // -4 marks no connectivity; getStatusCode() returns it because an exception takes
            // precedence.
            restResponse.setException(new RestClientException(-4, "Not connected to internet"));
            if (this.callback != null) {
                this.callback.onResponse(restResponse);
            }
        }
        return this.call;
    }

    /**
     * Instance form of findCachedResponse that also logs the cached body when debug logging is on;
     * the entry returned may be expired.
     */
    public CachedApiResponse getCachedResponse() {
        try {
            CachedApiResponse cachedResponse = findCachedResponse(this.context, this.request);
            if (cachedResponse != null) {
                if (this.debugLogging) {
                    writeLog("Cache Data:" + cachedResponse.getResponseBody());
                }
                return cachedResponse;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Plain holder of package-private settings that the client reads directly. The builder sets
 * 30-second timeouts, the disk cache and an empty default header list. Every other field stays at
 * the Java default of false, 0 or null.
 */
package com.norbeto.android.http;

import java.io.File;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Interceptor;

/**
 * The settings every RestClient reads. Built by RestClientConfigBuilder.
 */
public class RestClientConfig {
    File logDirectory;
    boolean diskCacheEnabled;
    Interceptor interceptor;
    int connectTimeout;
    int readTimeout;
    int writeTimeout;
    List<Header> defaultHeaders;
    boolean trustAllCertificates;
    HostnameVerifier hostnameVerifier;
    SSLSocketFactory sslSocketFactory;
    boolean useCache;
    int cacheMaxAge;
    boolean logEnabled;
    boolean logHeaders;
    boolean logBody;
}

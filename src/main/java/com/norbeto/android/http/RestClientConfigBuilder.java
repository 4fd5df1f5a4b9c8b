package com.norbeto.android.http;

import java.util.ArrayList;

/**
 * Builds the default config: 30 second timeouts, no log directory, OkHttp's disk cache on, and the
 * response cache only where a request asks for it.
 */
public class RestClientConfigBuilder {

    public RestClientConfig build() {
        RestClientConfig config = new RestClientConfig();
        config.diskCacheEnabled = true;
        config.connectTimeout = 30;
        config.readTimeout = 30;
        config.writeTimeout = 30;
        config.defaultHeaders = new ArrayList<>();
        return config;
    }
}

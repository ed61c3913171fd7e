package com.taltalia.mobile.platform.httpcore;

import com.taltalia.mobile.platform.httpcore.session.AppConfig;

/**
 * What ApiClientFactory.init was given: the app's settings and the client settings shared by
 * API calls and downloads.
 */
public class HttpConfig {
    public final AppConfig appConfig;
    public final ClientConfig clientConfig;

    HttpConfig(AppConfig appConfig, ClientConfig clientConfig) {
        this.appConfig = appConfig;
        this.clientConfig = clientConfig;
    }
}

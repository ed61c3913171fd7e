package com.taltalia.mobile.platform.httpcore;

/**
 * Time-outs (seconds) of the HTTP clients the core builds.
 */
public class ClientConfig {
    public long connectTimeoutSeconds = 15;
    public long readTimeoutSeconds = 30;
    public long writeTimeoutSeconds = 30;
}

/*
 * Checks over a plain socket that the local proxy answers its ping request, retrying with a
 * doubling timeout; the serving side recognises the same request through isPingRequest.
 */
package com.taltalia.xyvideoplayer.proxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Checks that the proxy server answers: sends "GET /ping" to 127.0.0.1:port and expects "ping ok".
 */
class PingChecker {

    static final String PING_REQUEST = "ping";
    static final String PING_RESPONSE = "ping ok";

    private final String host;
    private final int port;

    PingChecker(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * Tries up to {@code maxAttempts} times, the timeout growing from {@code startTimeoutMs}.
     */
    boolean ping(int maxAttempts, int startTimeoutMs) {
        // Each failed attempt doubles the timeout used for both connect and read: maxAttempts 3
        // starting from 100 ms tries 100, 200 and 400 ms. With maxAttempts 0 or less it returns
        // false without trying.
        int timeout = startTimeoutMs;
        for (int attempt = 0; attempt < maxAttempts; attempt++) {
            if (pingOnce(timeout)) {
                return true;
            }
            timeout *= 2;
        }
        return false;
    }

    private boolean pingOnce(int timeoutMs) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), timeoutMs);
            socket.setSoTimeout(timeoutMs);
            OutputStream out = socket.getOutputStream();
            out.write(String.format(Locale.US, "GET /%s HTTP/1.1\r\nHost: %s\r\n\r\n", PING_REQUEST, host)
                    .getBytes(StandardCharsets.UTF_8));
            out.flush();
            InputStream in = socket.getInputStream();
            byte[] buffer = new byte[512];
            StringBuilder text = new StringBuilder();
            int n;
            // Replies are accumulated so the expected text is found even when it arrives split
            // across reads; the stream ending without it counts as failure.
            while ((n = in.read(buffer)) != -1) {
                text.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
                if (text.indexOf(PING_RESPONSE) >= 0) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Compares against the request path with its leading slash already removed, as
     * ProxyRequestHandler passes it.
     */
    static boolean isPingRequest(String request) {
        return PING_REQUEST.equals(request);
    }
}

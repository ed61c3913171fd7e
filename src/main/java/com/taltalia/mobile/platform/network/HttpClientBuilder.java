/*
 * Builds one OkHttpClient per builder from a connection config and an optional event listener. The
 * first build() sets the time-outs in seconds, adds up to two application interceptors and caches
 * the client. Every later build(), buildClient(), getClient() or getHttpClient() returns that same
 * instance, so a deviceId() call after the first build has no effect. The device-id interceptor is
 * added before the failure reporter, so the reporter sees the request with the header already set.
 */
package com.taltalia.mobile.platform.network;

import android.text.TextUtils;

import com.taltalia.mobile.platform.event.KVEventListener;
import com.taltalia.mobile.platform.httpcore.ClientConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds the app's OkHttpClient from a ClientConfig: its time-outs, a device-id header when one
 * is set, and a failure reporter that sends "Dev_Http_Fail" events to the listener.
 */
public class HttpClientBuilder {
    private final ClientConfig config;
    private final KVEventListener listener;
    private String deviceId;
    private OkHttpClient client;

    private HttpClientBuilder(ClientConfig config, KVEventListener listener) {
        // A null config falls back to a new ClientConfig, so the timeout reads in build() never
        // meet a null. The listener may stay null, and then no reporter is added.
        this.config = config != null ? config : new ClientConfig();
        this.listener = listener;
    }

    public static HttpClientBuilder create(ClientConfig config, KVEventListener listener) {
        return new HttpClientBuilder(config, listener);
    }

    public HttpClientBuilder deviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public synchronized OkHttpClient build() {
        if (client != null) {
            return client;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(config.readTimeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(config.writeTimeoutSeconds, TimeUnit.SECONDS);
        // Copied into a final local for the anonymous interceptor. A null or empty id adds no
        // interceptor at all.
        final String duid = deviceId;
        if (!TextUtils.isEmpty(duid)) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request().newBuilder().header("X-Device-Id", duid).build();
                    return chain.proceed(request);
                }
            });
        }
        final KVEventListener l = listener;
        if (l != null) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    long start = System.currentTimeMillis();
                    try {
                        Response response = chain.proceed(request);
                        // Any status outside 200-299 is reported with its code as the error, so a
                        // 404 sends error "404"; the response is still returned unchanged.
                        if (!response.isSuccessful()) {
                            report(l, request, String.valueOf(response.code()), start);
                        }
                        return response;
                    } catch (IOException e) {
                        // A network failure reports the exception's simple class name, such as
                        // SocketTimeoutException, then rethrows so the caller still fails.
                        // Exceptions other than IOException pass unreported.
                        report(l, request, e.getClass().getSimpleName(), start);
                        throw e;
                    }
                }
            });
        }
        client = builder.build();
        return client;
    }

    private static void report(KVEventListener l, Request request, String error, long start) {
        HashMap<String, String> map = new HashMap<>();
        // Only the encoded path is sent, so the host and the query string never reach the event.
        map.put("url", request.url().encodedPath());
        map.put("error", error);
        // Elapsed milliseconds since the interceptor started: a start of 1000 with a current time
        // of 1350 gives "350".
        map.put("cost", String.valueOf(System.currentTimeMillis() - start));
        // A throwing listener is ignored, so reporting can never break the HTTP call.
        try {
            l.onKVEvent("Dev_Http_Fail", map);
        } catch (Exception ignored) {
        }
    }

    public OkHttpClient buildClient() {
        return build();
    }

    public OkHttpClient getClient() {
        return build();
    }

    public OkHttpClient getHttpClient() {
        return build();
    }
}

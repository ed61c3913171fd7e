/*
 * post returns a lazy Single; each subscription runs one request on the IO scheduler. The request
 * reads the base URL, builds a signed body with SignedRequests, adds the user header, and executes
 * synchronously on the shared OkHttpClient. Every HTTP answer, and every IOException as code -1,
 * is reported to the listeners before the Single fails on a non-2xx status or returns the parsed
 * body. Nothing is sent until the Single is subscribed.
 */
package com.taltalia.plugin.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.taltalia.myeditor.apicore.ApiEndpoints;
import com.taltalia.myeditor.apicore.SignedRequests;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HTTP client of the pay APIs: signed JSON POSTs to the pay base URL from
 * {@link ApiEndpoints#getPayUrl()} (no built-in address), answers parsed with Gson. Every answer
 * is reported to the registered {@link PayNetListener}s.
 */
public final class PayClient {

    /**
     * Copy-on-write lets report iterate while other threads register or unregister listeners.
     */
    private static final List<PayNetListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static final Gson GSON = new Gson();
    private static volatile OkHttpClient client;

    private PayClient() {
    }

    public static void registerListener(PayNetListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void unregisterListener(PayNetListener listener) {
        LISTENERS.remove(listener);
    }

    /**
     * Listeners are called synchronously on the IO thread running the request, before the Single
     * emits.
     */
    static void report(String apiPath, int code, String body) {
        for (PayNetListener l : LISTENERS) {
            l.onResponse(apiPath, code, body);
        }
    }

    /**
     * Built lazily; two threads racing here can each build a client, the last write is kept, and
     * each caller uses the one it got.
     */
    static OkHttpClient client() {
        OkHttpClient c = client;
        if (c == null) {
            // Connect and read time out after 15 seconds each.
            c = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
            client = c;
        }
        return c;
    }

    /**
     * Posts {@code param} to {@code <payUrl>apiPath} for the user and parses the answer as
     * {@code resultType}; runs on the IO scheduler.
     */
    public static <T> Single<T> post(final String apiPath, final String userId, final Object param, final Class<T> resultType) {
        return Single.create(new SingleOnSubscribe<T>() {
            @Override
            public void subscribe(SingleEmitter<T> emitter) throws Exception {
                String base = ApiEndpoints.getInstance().getPayUrl();
                if (TextUtils.isEmpty(base)) {
                    // A missing base URL fails before any network call, and the listeners are not
                    // told.
                    emitter.onError(new IOException("pay url is not configured"));
                    return;
                }
                // The base and the path are joined as they are, so exactly one of them should
                // carry the slash between them. A malformed URL throws IllegalArgumentException,
                // which Single.create turns into an error.
                HttpUrl url = HttpUrl.get(base + apiPath);
                Request.Builder builder = new Request.Builder().url(url)
                        .post(SignedRequests.buildSignedRequest(url, param));
                if (!TextUtils.isEmpty(userId)) {
                    // The header is sent only when userId is non-empty.
                    builder.header("X-Xiaoying-Security-auid", userId);
                }
                String body;
                int code;
                // try-with-resources closes the response on every path, including the early
                // return.
                try (Response response = client().newCall(builder.build()).execute()) {
                    code = response.code();
                    ResponseBody rb = response.body();
                    // A missing body is treated as an empty string.
                    body = rb == null ? "" : rb.string();
                    // Reported before the status check, so listeners also see error answers.
                    report(apiPath, code, body);
                    if (!response.isSuccessful()) {
                        emitter.onError(new IOException("HTTP " + code + ": " + body));
                        return;
                    }
                } catch (IOException e) {
                    // A null message becomes the text "null". Rethrowing lets Single.create
                    // deliver the exception as the error.
                    report(apiPath, -1, String.valueOf(e.getMessage()));
                    throw e;
                }
                // A String result gets the raw body; any other type is parsed by Gson. An empty
                // body parses to null and ends in the "empty answer" error, and malformed JSON
                // throws, which becomes the error.
                T result = resultType == String.class ? resultType.cast(body) : GSON.fromJson(body, resultType);
                if (result == null) {
                    emitter.onError(new IOException("empty answer"));
                } else {
                    emitter.onSuccess(result);
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}

/*
 * Sends asynchronous GET and form POST requests through OkHttp and reports the status code and
 * decoded body to a ResponseCallback. Each call derives a client from the shared base client, with
 * the timeouts from options and the logging interceptor, builds the request and enqueues it
 * through Firebase Performance's wrapper. The response handler reads the body with readBody, which
 * unzips by hand when the response still carries a gzip Content-Encoding, and any 2xx code counts
 * as success. post sends a hand-encoded iso-8859-1 form body when the Content-Type header names
 * that charset.
 */
package com.jaldeno.net.okhttp;

import android.text.TextUtils;

import com.jaldeno.api.net.http.ByteArrayBuilder;
import com.jaldeno.api.net.http.ResponseCallback;
import com.jaldeno.api.net.http.HttpClient;
import com.taltalia.myeditor.common.LogUtils;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.apicore.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

public class OkHttpClientImpl implements HttpClient {

    /**
     * Copies made with newBuilder share this client's connection pool and dispatcher, so the
     * timeout variants made for each request reuse its connections.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final OkHttpClient fallbackClient = new OkHttpClient();

    /**
     * Both lines are logged after proceed returns, once the response headers are in. The duration
     * is in milliseconds from nanoTime, so 12,500,000 ns is logged as 12.5ms. A logging failure is
     * printed and the response is still returned, while an IOException from proceed propagates.
     */
    private static Interceptor LOGGING_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws java.io.IOException {
            long startTime = System.nanoTime();
            Request request = chain.request();

            Response response = chain.proceed(request);
            try {
                LogUtils.i("OkHttpRequest", String.format("Sending request %s on %s%n%s",
                        request.url(), chain.connection(), request.headers()));

                long endTime = System.nanoTime();
                LogUtils.i("OkHttpRequest", String.format("Received response for %s in %.1fms%n%s",
                        request.url(), (endTime - startTime) / 1e6d, response.headers()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }
    };
    private Map<String, Object> options = new HashMap<>();
    private AppConfig config = null;

    /**
     * Percent-encodes in ISO-8859-1 with spaces as '+', so "x y" gives "x+y". String.valueOf turns
     * null into the text "null", and if the charset is unavailable the raw text is returned.
     */
    private static String encodeIso(String s) {
        try {
            return URLEncoder.encode(String.valueOf(s), "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(s);
        }
    }

    /**
     * Returns a new client for each call, with the connect timeout from ctimeout and the read and
     * write timeouts from rtimeout, all in milliseconds. Redirects and connection retries are on.
     * A null input gives null, which callers turn into -1. The interceptor is added only if the
     * given client does not already carry it, so it is never chained twice.
     */
    private static OkHttpClient buildClient(OkHttpClient client, int ctimeout, int rtimeout) {
        if (client == null) {
            return null;
        }
        OkHttpClient.Builder builder =
                client.newBuilder()
                        .connectTimeout(ctimeout, TimeUnit.MILLISECONDS)
                        .readTimeout(rtimeout, TimeUnit.MILLISECONDS)
                        .writeTimeout(rtimeout, TimeUnit.MILLISECONDS)
                        .followRedirects(true)
                        .retryOnConnectionFailure(true);

        if (!client.interceptors().contains(LOGGING_INTERCEPTOR)) {
            builder.addInterceptor(LOGGING_INTERCEPTOR);
        }

        return builder.build();
    }

    /**
     * Returns the body text, or null when there is no body or when reading throws. After a
     * non-null body, the finally block closes it on every path.
     */
    private String readBody(Response response) {

        ResponseBody resultat = response.body();

        if (resultat == null) {
            return null;
        }

        String contentEncoding = response.header("Content-Encoding");
        String responseStr = null;
        InputStream is = null;
        try {
            LogUtilsV2.e(">>>>>>>>>> readResponse requestinfo=" + response.request().toString());

            // OkHttp unzips transparently only when it added Accept-Encoding itself, and it then
            // removes Content-Encoding from the response. So this branch sees only a response that
            // is still compressed. If unzipping fails, the result is null.
            if (!TextUtils.isEmpty(contentEncoding) && contentEncoding.toLowerCase(Locale.US).contains("gzip")) {
                // failures while unzipping are swallowed and leave the result null
                try {
                    is = resultat.byteStream();
                    is = new GZIPInputStream(is);

                    int count = 0;
                    byte[] buffer = new byte[4 * 1024];
                    int size = is.available();
                    ByteArrayBuilder bab = new ByteArrayBuilder(size > 4096 ? size : 4096);
                    size = 0;
                    while ((count = is.read(buffer)) != -1) {
                        bab.append(buffer, 0, count);
                        size += count;
                    }
                    is.close();
                    LogUtils.e("http read", "count = " + size);
                    // The bytes are decoded with the platform default charset.
                    responseStr = new String(bab.toByteArray());
                } catch (Throwable ignored) {
                }

            } else {
                LogUtilsV2.e(">>>>>>>>>> readResponse response2=" + response);
                // string() decodes with the charset from the Content-Type, or UTF-8 when none is
                // given.
                responseStr = resultat.string();
            }

        } catch (Exception e) {
            // A read failure is sent as an analytics event with the request and the message, and
            // null is returned.
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("req_url", "" + response.request());
            eventParams.put("ex", e.getMessage());
            UserBehaviorLog.onAliEvent("Dev_Event_OkhttpRequest_Error", eventParams);
            return null;
        } finally {
            resultat.close();
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
        return responseStr;
    }

    @Override
    public int post(String url, Map<String, String> headers, Map<String, String> data, final ResponseCallback callback) {
        Integer ctimeout = (Integer) options.get("connect_timeout");
        Integer rtimeout = (Integer) options.get("response_timeout");
        if (ctimeout == null) {
            ctimeout = 15 * 1000;
        }
        if (rtimeout == null) {
            rtimeout = 15 * 1000;
        }
        OkHttpClient client = buildClient(CLIENT, ctimeout, rtimeout);

        if (client == null) {
            return -1;
        }
        Request.Builder builder = new Request.Builder().url(url);
        boolean sendGzip = false;
        if (headers != null) {
            // Removing this from the caller's own map, which the caller also sees changed, lets
            // OkHttp add its own header and unzip gzip bodies itself.
            headers.remove("Accept-Encoding");
            String contentType = headers.get("Content-Type");
            // The match is case-sensitive, so "ISO-8859-1" does not switch to the hand-encoded
            // body.
            if (!TextUtils.isEmpty(contentType) && contentType.contains("iso-8859-1")) {
                sendGzip = true;
            }
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        RequestBody requestBody;
        StringBuffer sb = null;

        if (data != null) {
            Set<Map.Entry<String, String>> items = data.entrySet();
            FormBody.Builder fb = new FormBody.Builder();
            sb = new StringBuffer();
            Iterator<Map.Entry<String, String>> iter = items.iterator();

            if (sendGzip) {
                // Keys and values are percent-encoded in iso-8859-1: {a=1, b=x y} gives
                // "a=1&b=x+y", in map iteration order.
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    if (sb.length() > 0) {
                        sb.append("&");
                    }
                    sb.append(encodeIso(entry.getKey()));
                    sb.append("=");
                    sb.append(encodeIso(entry.getValue()));
                }
            } else {
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    fb.add(entry.getKey(), entry.getValue());
                }
            }
            if (sendGzip) {
                requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=iso-8859-1"), sb.toString());
            } else {
                // FormBody percent-encodes the pairs as UTF-8.
                requestBody = fb.build();
            }

        } else {
            // Null data still posts an empty form body, because OkHttp's post needs a body.
            requestBody = new FormBody.Builder().build();
        }

        FirebasePerfOkHttpClient.enqueue( client.newCall( builder.post(requestBody).build()), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(-1, e);
                }
            }

            @Override
            public void onResponse(Call dVar, Response response) {
                // With no callback the response is closed at once so that its connection is
                // released; otherwise readBody closes it.
                if (callback == null) {
                    response.close();
                    return;
                }
                int code = response.code();
                String resultat = readBody(response);

                // isSuccessful covers 200 through 299. Any other code goes to onFailure with the
                // body text as the message, or "null" when the body could not be read.
                if (response.isSuccessful()) {
                    callback.onSuccess(code, resultat);
                } else {
                    callback.onFailure(code, new IOException("" + resultat));
                }
            }
        } );

        return 0;
    }

    @Override
    public int setOptions(Map<String, Object> opts) {
        if (opts != null) {
            options.putAll(opts);
        }
        return 0;
    }

    @Override
    public int get(String url, Map<String, String> headers, Map<String, String> data, final ResponseCallback callback) {
        Integer ctimeout = (Integer) options.get("connect_timeout");
        Integer rtimeout = (Integer) options.get("response_timeout");
        if (ctimeout == null) {
            ctimeout = 15 * 1000;
        }
        if (rtimeout == null) {
            rtimeout = 15 * 1000;
        }

        OkHttpClient client = buildClient(CLIENT, ctimeout, rtimeout);
        if (client == null) {
            return -1;
        }

        if (data != null && !data.isEmpty()) {
            List<NameValuePair> kvList = new ArrayList<>();
            for (Map.Entry<String, String> e : data.entrySet()) {
                kvList.add(new BasicNameValuePair(e.getKey(), e.getValue()));
            }
            url = HttpClient.UrlEncoder.encode(false, url, kvList);
        }
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            headers.remove("Accept-Encoding");
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        FirebasePerfOkHttpClient.enqueue( client.newCall(builder.build()), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback == null) {
                    return;
                }
                callback.onFailure(-1, e);
            }

            @Override
            public void onResponse(Call dVar, Response response) {
                // As in post, the response is closed here so that its connection is released when
                // no callback is there to read it.
                if (callback == null) {
                    response.close();
                    return;
                }
                int code = response.code();
                String resultat = readBody(response);
                if (response.isSuccessful()) {
                    callback.onSuccess(code, resultat);
                } else {
                    callback.onFailure(code, new IOException("" + resultat));
                }
            }
        });


        return 0;
    }

}

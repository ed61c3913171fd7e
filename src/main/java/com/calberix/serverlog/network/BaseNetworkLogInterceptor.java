/*
 * OkHttp interceptor that records each exchange for the server log and hands it to the doSend
 * hook, which subclasses override. While ServerLogManager reports the log disabled, requests pass
 * through untouched. Otherwise the request is captured before proceeding, the response or the
 * failure after it; bodies are copied only for content types listed in the config and capped at 64
 * KiB, and the response body is peeked so the caller still reads it in full. A failure is logged
 * and then rethrown unchanged.
 */
package com.calberix.serverlog.network;

import com.calberix.serverlog.bean.NetWorkLogInfoBean;
import com.calberix.serverlog.config.ServerLogConfig;
import com.calberix.serverlog.config.ServerLogManager;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * OkHttp interceptor that records each exchange into a {@link NetWorkLogInfoBean} and hands it to
 * {@link #doSend(NetWorkLogInfoBean)}. Bodies are kept only for the content types listed in
 * {@link ServerLogConfig}; nothing is recorded while the server log is off.
 */
public abstract class BaseNetworkLogInterceptor implements Interceptor {

    static final long MAX_BODY = 64 * 1024;
    static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Checked on every call, so turning the log on or off takes effect on the next request.
        if (!ServerLogManager.INSTANCE.isEnabled()) {
            return chain.proceed(request);
        }
        ServerLogConfig config = ServerLogManager.INSTANCE.getConfig();
        NetWorkLogInfoBean bean = new NetWorkLogInfoBean();
        bean.setUrl(request.url().toString());
        bean.setMethod(request.method());
        bean.setRequestHeaders(toMap(request.headers()));
        // Read before proceeding because the body is written into a separate buffer here; later
        // interceptors still send the original body.
        bean.setRequestBody(readRequestBody(request.body(), config.getRequestContentTypes()));
        long start = System.currentTimeMillis();
        bean.setStartTime(start);
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            bean.setDuration(System.currentTimeMillis() - start);
            bean.setError(e.toString());
            doSend(bean);
            throw e;
        }
        bean.setDuration(System.currentTimeMillis() - start);
        bean.setResponseCode(response.code());
        bean.setResponseHeaders(toMap(response.headers()));
        ResponseBody body = response.body();
        if (body != null && accepts(body.contentType(), config.getResponseContentTypes())) {
            // peekBody copies up to MAX_BODY bytes without consuming the real body; a larger body
            // is logged truncated.
            bean.setResponseBody(response.peekBody(MAX_BODY).string());
        }
        doSend(bean);
        return response;
    }

    /**
     * Does nothing here; subclasses decide where recorded exchanges go. Called on the request's
     * thread, once per exchange.
     */
    protected void doSend(NetWorkLogInfoBean bean) {
    }

    static Map<String, String> toMap(Headers headers) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < headers.size(); i++) {
            // put overwrites, so a repeated header name keeps its last value; the linked map keeps
            // first-seen order of names.
            map.put(headers.name(i), headers.value(i));
        }
        return map;
    }

    static boolean accepts(MediaType type, Set<String> allowed) {
        if (type == null || allowed == null) {
            return false;
        }
        // Parameters are dropped before matching: "application/json; charset=utf-8" is looked up
        // as "application/json".
        return allowed.contains(type.type() + "/" + type.subtype());
    }

    static String readRequestBody(RequestBody body, Set<String> allowed) throws IOException {
        if (body == null || !accepts(body.contentType(), allowed)) {
            return null;
        }
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        MediaType type = body.contentType();
        Charset charset = type != null && type.charset() != null ? type.charset() : UTF8;
        // Reads at most 64 KiB, decoding with the body's declared charset or UTF-8 when none is
        // given.
        return buffer.readString(Math.min(buffer.size(), MAX_BODY), charset);
    }
}

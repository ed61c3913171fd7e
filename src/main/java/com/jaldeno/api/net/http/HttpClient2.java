/*
 * Runs one blocking HTTP request over HttpURLConnection and turns its outcome into an
 * HttpResponse. The map overload converts the parameters to a list and delegates to the list
 * overload. That overload builds the target URL or form body, sets timeouts and headers, and sends
 * the request. It then reads the status and the body from the normal or error stream, unwrapping
 * gzip when the server says so. Failures come back as a response with status -1 instead of an
 * exception, and the connection is always disconnected.
 */
package com.jaldeno.api.net.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Blocking HTTP call used by {@link com.jaldeno.api.ApiClient}. Method 0 is a GET with the
 * parameters in the query string; any other value is a POST with a form body.
 */
public final class HttpClient2 {

    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    private HttpClient2() {
    }

    public static HttpResponse execute(int method, String url, Map<String, String> headers,
                                       List<NameValuePair> params, int connectTimeout,
                                       int socketTimeout, String encoding) {
        // A null or empty encoding means UTF-8; the same charset encodes the form body and decodes
        // the reply.
        String charset = encoding == null || encoding.isEmpty() ? "UTF-8" : encoding;
        HttpURLConnection connection = null;
        try {
            // For GET the parameters are appended to any query the URL already has; for POST the
            // URL is used as given.
            String target = method == METHOD_GET ? HttpClient.UrlEncoder.encode(false, url, params) : url;
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(socketTimeout);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setRequestMethod(method == METHOD_GET ? "GET" : "POST");
            connection.setRequestProperty("Accept-Encoding", "gzip");
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    // Headers with a null name or value are skipped.
                    if (e.getKey() != null && e.getValue() != null) {
                        connection.setRequestProperty(e.getKey(), e.getValue());
                    }
                }
            }
            if (method != METHOD_GET) {
                // Null parameters still send a POST, with an empty body of length 0.
                byte[] body = params == null ? new byte[0]
                        : URLEncodedUtils.format(params, charset).getBytes(charset);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
                connection.setFixedLengthStreamingMode(body.length);
                try (OutputStream os = connection.getOutputStream()) {
                    os.write(body);
                }
            }
            int code = connection.getResponseCode();
            // Only 2xx counts as success; a 404, say, reads the error stream and reports errorCode
            // "404".
            boolean ok = code >= 200 && code < 300;
            // getErrorStream can be null, which read turns into an empty body.
            InputStream is = ok ? connection.getInputStream() : connection.getErrorStream();
            String contentEncoding = connection.getContentEncoding();
            if (is != null && contentEncoding != null && contentEncoding.toLowerCase(Locale.US).contains("gzip")) {
                is = new GZIPInputStream(is);
            }
            String text = read(is, charset);
            return new HttpResponse(ok, code, text, ok ? null : String.valueOf(code));
        } catch (IOException | RuntimeException e) {
            // Bad URLs, timeouts and I/O errors end here: not successful, status -1, the exception
            // text as body, no error code.
            return new HttpResponse(false, -1, e.toString(), null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Same as {@link #execute(int, String, Map, List, int, int, String)} with the parameters given
     * as a map (in its iteration order; null values are left out).
     */
    public static HttpResponse execute(int method, String url, Map<String, String> headers,
                                       Map<String, String> params, int connectTimeout,
                                       int socketTimeout, String encoding) {
        // Entries with a null key or value are dropped.
        List<NameValuePair> list = new ArrayList<>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    list.add(new BasicNameValuePair(e.getKey(), e.getValue()));
                }
            }
        }
        return execute(method, url, headers, list, connectTimeout, socketTimeout, encoding);
    }

    static String read(InputStream is, String charset) throws IOException {
        if (is == null) {
            return "";
        }
        // Closing here also closes the gzip wrapper and the stream below it.
        try (InputStream in = is) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(charset);
        }
    }
}

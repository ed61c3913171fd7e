/*
 * Sends HTTP GET and form-encoded POST requests over HttpURLConnection, each on a new thread, and
 * reports the status code and body text to a ResponseCallback. get and post read timeouts from the
 * options map filled by setOptions, turn the data map into name-value pairs, and pass them to
 * asyncRequest, which runs syncRequest in the background. syncRequest opens and configures the
 * connection, writes the body for POST, reads the status, and then reads the success or error body
 * through readStream into an extraInfo map under the key ResponseData. For HTTPS it installs the
 * nested socket factory and the platform's default hostname verifier.
 */
package com.jaldeno.net.httpurl;

import android.text.TextUtils;

import com.jaldeno.api.NetConfig;
import com.jaldeno.api.net.http.ByteArrayBuilder;
import com.jaldeno.api.net.http.ResponseCallback;
import com.jaldeno.api.net.http.HttpClient;
import com.taltalia.myeditor.common.LogUtils;
import com.taltalia.myeditor.apicore.AppConfig;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

public class HttpUrlClient implements HttpClient {

    /**
     * Filled by setOptions; get and post read "connect_timeout" and "response_timeout" from it as
     * Integer milliseconds, so a value of any other type fails the cast when a request is made.
     */
    private Map<String, Object> options = new HashMap<>();
    private AppConfig config = null;

    /**
     * Reads the whole stream and closes it. Returns "" for a null stream. An Exception is rethrown
     * wrapped in a RuntimeException after closing, and other Throwables are rethrown after
     * closing.
     */
    public static String readStream(InputStream is) {
        String res = "";
        if (is == null) {
            return "";
        }

        try {
            int count = 0;
            byte[] buffer = new byte[4 * 1024];
            // available() is only a hint for the starting capacity, which is never below 4096: a
            // stream that reports 10000 starts at 10000, and one that reports 0 starts at 4096.
            int size = is.available();
            ByteArrayBuilder bab = new ByteArrayBuilder(size > 4096 ? size : 4096);
            size = 0;
            // Each read returns at most 4096 bytes, so a 10000-byte body may arrive as 4096, 4096
            // and 1808; the loop stops when read returns -1, and size ends as the total that gets
            // logged.
            while ((count = is.read(buffer)) != -1) {
                bab.append(buffer, 0, count);
                size += count;
            }
            // The bytes are decoded with the platform default charset, not with the request
            // encoding.
            res = new String(bab.toByteArray());
            LogUtils.e("http read", "count = " + size);
            is.close();
        } catch (Exception e) {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {
                }
            }
            throw new RuntimeException(e);
        } catch (Throwable e) {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {
                }
            }
            throw e;
        }

        return res;
    }

    /**
     * Returns 0 as soon as the thread starts, so the return value never reflects the outcome. Only
     * status 200 counts as success, and any other code, including other 2xx codes, goes to
     * onFailure with the body text as the exception message. A Throwable from syncRequest goes to
     * onFailure with code -1. With a null callback the request still runs and its result is
     * dropped.
     */
    private static int asyncRequest(
            final int method,
            final String url,
            final Map<String, String> headers,
            final List<NameValuePair> requestData,
            final int connectTimeout,
            final int responseTimeout,
            final String encoding,
            final ResponseCallback callback) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> extraInfo = new HashMap<>();
                try {
                    int errorCode = syncRequest(method, url, headers, requestData, connectTimeout, responseTimeout, extraInfo, encoding);
                    Object responseData = extraInfo.get("ResponseData");
                    if (callback != null) {
                        if (errorCode == HttpURLConnection.HTTP_OK) {
                            callback.onSuccess(errorCode, responseData);
                        } else {
                            callback.onFailure(errorCode, new IOException("" + responseData));
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure(-1, e);
                    }
                }
            }
        }).start();
        return 0;
    }

    /**
     * Blocks for one request and returns its status code, leaving the body text in extraInfo. Any
     * exception from opening, connecting, writing or reading reaches the caller after the finally
     * block has released the stream, the writer and the connection.
     */
    private static int syncRequest(
            int method,
            String url,
            final Map<String, String> headers,
            final List<NameValuePair> requestData,
            final int connectTimeout,
            final int responseTimeout,
            Map<String, Object> extraInfo,
            final String encoding) throws Throwable {

        // Used only for the POST form body; get and post both pass null, so that body is UTF-8.
        final String sEncoding = TextUtils.isEmpty(encoding) ? "UTF-8" : encoding;

        int errorCode = 0;
        HttpURLConnection connection = null;
        DataOutputStream ds = null;
        InputStream is = null;

        // method 0 is a POST with a form body; anything else is a GET with the data in the query string
        if (method != 0) {
            // For GET the pairs go into the URL before it is parsed, and the body branch below
            // checks method == 0, so they are not also sent as a body.
            url = HttpClient.UrlEncoder.encode(false, url, requestData);
        }

        URL u = new URL(url);
        // The cast assumes an http or https URL; the Firebase Performance wrapper records timing
        // for the connection.
        connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(u.openConnection());
        try {
            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(new TrustAllSocketFactory());
                ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
            }

            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(responseTimeout);
            connection.setDoInput(true);
            // HttpURLConnection needs output enabled before connect() for getOutputStream to work
            // afterwards, and headers cannot be set once the connection is open.
            connection.setDoOutput(method == 0);
            connection.setRequestMethod(method == 0 ? "POST" : "GET");
            connection.setUseCaches(false);

            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    connection.setRequestProperty(e.getKey(), e.getValue());
                }
            }

            NetConfig.Log("VideoEditor", "[XY-SDK]Before call connect()");
            long timeConnect = System.currentTimeMillis();

            connection.connect();

            NetConfig.Log("VideoEditor", "[XY-SDK]After call connect(), cost[" + (System.currentTimeMillis() - timeConnect) + "]");

            // A POST with null or empty data sends no body. The pairs are form-encoded and
            // trimmed, so a=1 and b=x y give "a=1&b=x+y".
            if (method == 0 && requestData != null && requestData.size() > 0) {
                NetConfig.Log("VideoEditor", "[XY-SDK]Before write request");
                long timeWriteRequest = System.currentTimeMillis();

                OutputStream os = connection.getOutputStream();
                ds = new DataOutputStream(os);
                ds.writeBytes(URLEncodedUtils.format(requestData, sEncoding).trim());
                ds.flush();
                ds.close();

                NetConfig.Log("VideoEditor", "[XY-SDK]After write request, cost[" + (System.currentTimeMillis() - timeWriteRequest) + "]");
            }

            NetConfig.Log("VideoEditor", "[XY-SDK]Before read response code");
            long timeReadCode = System.currentTimeMillis();

            // This blocks until the status line arrives, within the read timeout, and comes after
            // the body write because the request is complete only once the body is sent.
            errorCode = connection.getResponseCode();

            NetConfig.Log("VideoEditor", "[XY-SDK]After read response code, cost[" + (System.currentTimeMillis() - timeReadCode) + "]");
            NetConfig.Log("VideoEditor", "[XY-SDK]Before read content");

            long timeReadContent = System.currentTimeMillis();

            if (errorCode == HttpURLConnection.HTTP_OK) {
                String headerDebug = connection.getHeaderFields().toString();
                LogUtils.e("Header", headerDebug);
                is = connection.getInputStream();
                String contentEncoding = connection.getContentEncoding();
                // Only a 200 body gets the gzip check. Locale.US makes the lowercasing independent
                // of the device locale, so "GZIP" also matches.
                if (contentEncoding != null && contentEncoding.toLowerCase(Locale.US).contains("gzip")) {
                    is = new GZIPInputStream(is);
                }
            } else {
                is = connection.getErrorStream();
            }
            extraInfo.put("ResponseData", readStream(is));

            NetConfig.Log("VideoEditor", "[XY-SDK]After read content, cost[" + (System.currentTimeMillis() - timeReadContent) + "]");
        } finally {
            // Each release is wrapped in its own try, so one failure does not skip the rest.
            // readStream has already closed is, and an error from this second close is ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable e) {
                }
            }
            if (ds != null) {
                try {
                    ds.flush();
                    ds.close();
                } catch (Throwable e) {
                }
            }
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Throwable e) {
                }
            }
        }

        return errorCode;
    }

    private static final HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Builds a fresh TLS context for every HTTPS request and hands each socket and cipher-suite
     * call to that context's factory. An error raised while building it reaches asyncRequest,
     * which reports it with code -1.
     */
    private static class TrustAllSocketFactory extends SSLSocketFactory {

        SSLContext sslContext;

        public TrustAllSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
            sslContext = SSLContext.getInstance("TLS");

            // no own trust managers: the platform's default certificate checks apply
            sslContext.init(null, null, new SecureRandom());
        }

        // Stores the requested host name on the socket's address so the TLS layer sees it.
        private void setHostName(Socket socket, String hostname) {
            try {
                Field field = InetAddress.class.getDeclaredField("hostName");
                field.setAccessible(true);
                field.set(socket.getInetAddress(), hostname);
            } catch (Exception ignored) {
            }
        }

        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return sslContext.getSocketFactory().createSocket(host, port);
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost,
                                   int localPort) throws IOException {
            return sslContext.getSocketFactory().createSocket(host, port, localHost, localPort);
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return sslContext.getSocketFactory().createSocket(host, port);
        }

        @Override
        public Socket createSocket(InetAddress address, int port,
                                   InetAddress localAddress, int localPort) throws IOException {
            return sslContext.getSocketFactory().createSocket(address, port, localAddress, localPort);
        }

        /**
         * This is the layered form, where TLS wraps an existing socket. The host name is set on
         * that socket's address first, and a failure to set it is ignored.
         */
        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            setHostName(s, host);
            return sslContext.getSocketFactory().createSocket(s, host, port, autoClose);
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return sslContext.getSocketFactory().getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return sslContext.getSocketFactory().getSupportedCipherSuites();
        }
    }

    /**
     * A null map gives null and an empty map gives an empty list. The pairs follow the map's
     * iteration order.
     */
    public static List<NameValuePair> toNameValuePairs(Map<String, String> params) {
        if (params == null) {
            return null;
        }

        List<NameValuePair> list = new ArrayList<>();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }

        return list;
    }

    /**
     * Uses 15000 ms for any missing timeout and returns 0 before the request finishes.
     */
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

        Map<String, Object> extraInfo = new HashMap<>();
        asyncRequest(0, url, headers, toNameValuePairs(data), ctimeout, rtimeout, null, callback);

        return 0;
    }

    /**
     * Merges into the current options, so keys that are not given keep their values and repeated
     * keys are overwritten. A null map is ignored.
     */
    @Override
    public int setOptions(Map<String, Object> opts) {
        if (opts != null) {
            options.putAll(opts);
        }
        return 0;
    }

    /**
     * Works like post but with method 1, so the data goes into the query string.
     */
    @Override
    public int get(String url, Map<String, String> headers, Map<String, String> data, ResponseCallback callback) {
        Integer ctimeout = (Integer) options.get("connect_timeout");
        Integer rtimeout = (Integer) options.get("response_timeout");
        if (ctimeout == null) {
            ctimeout = 15 * 1000;
        }
        if (rtimeout == null) {
            rtimeout = 15 * 1000;
        }

        Map<String, Object> extraInfo = new HashMap<>();
        asyncRequest(1, url, headers, toNameValuePairs(data), ctimeout, rtimeout, null, callback);
        return 0;
    }

}

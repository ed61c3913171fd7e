package com.jaldeno.api.net.http;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Asynchronous HTTP client: form POST and GET with query parameters. Both return 0 when the call
 * was started; the outcome arrives through the {@link ResponseCallback}.
 * Options: "connect_timeout" and "response_timeout" (Integer milliseconds).
 */
public interface HttpClient {

    int post(String url, Map<String, String> headers, Map<String, String> data, ResponseCallback callback);

    int get(String url, Map<String, String> headers, Map<String, String> data, ResponseCallback callback);

    int setOptions(Map<String, Object> opts);

    /**
     * Adds parameters to a URL's query string.
     */
    final class UrlEncoder {

        private UrlEncoder() {
        }

        /**
         * @param replace true to drop the URL's existing query, false to append to it
         */
        public static String encode(boolean replace, String url, List<NameValuePair> params) {
            if (url == null) {
                return null;
            }
            String base = url;
            String fragment = "";
            int hash = base.indexOf('#');
            if (hash >= 0) {
                fragment = base.substring(hash);
                base = base.substring(0, hash);
            }
            if (replace) {
                int q = base.indexOf('?');
                if (q >= 0) {
                    base = base.substring(0, q);
                }
            }
            if (params == null || params.isEmpty()) {
                return base + fragment;
            }
            String query = URLEncodedUtils.format(params, "UTF-8");
            if (TextUtils.isEmpty(query)) {
                return base + fragment;
            }
            String sep;
            if (base.indexOf('?') < 0) {
                sep = "?";
            } else if (base.endsWith("?") || base.endsWith("&")) {
                sep = "";
            } else {
                sep = "&";
            }
            return base + sep + query + fragment;
        }
    }
}

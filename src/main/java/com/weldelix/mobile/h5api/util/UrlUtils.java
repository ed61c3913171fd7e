package com.weldelix.mobile.h5api.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Null-safe URL helpers of the H5 container.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /** The parsed url; an empty url gives Uri.EMPTY, never null. */
    public static Uri parse(String url) {
        return TextUtils.isEmpty(url) ? Uri.EMPTY : Uri.parse(url);
    }

    /** The parsed url, or null when it is empty or cannot be parsed. */
    public static Uri parseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Uri.parse(url);
        } catch (Exception e) {
            H5Log.e("UrlUtils", "parse failed " + url);
            return null;
        }
    }

    /** The query parameter of a hierarchical uri, or defValue when it is missing. */
    public static String getParam(Uri uri, String key, String defValue) {
        if (uri == null || !uri.isHierarchical()) {
            return defValue;
        }
        String value = uri.getQueryParameter(key);
        return value == null ? defValue : value;
    }

    /** The host of the url, or null. */
    public static String getHost(String url) {
        Uri uri = parseUrl(url);
        return uri == null ? null : uri.getHost();
    }

    /** Whether the uri is a web address (http or https with a host); other ones are logged. */
    public static boolean checkUri(Uri uri) {
        boolean web = uri != null && ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))
                && !TextUtils.isEmpty(uri.getHost());
        if (!web) {
            H5Log.w("UrlUtils", "not a web uri " + uri);
        }
        return web;
    }
}

/*
 * Returns the host part of a URL, or an empty string for null or empty input.
 */
package com.taltalia.myeditor.util2;

import android.net.Uri;
import android.text.TextUtils;

public class UrlUtils {
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return Uri.parse(url).getHost();
    }
}

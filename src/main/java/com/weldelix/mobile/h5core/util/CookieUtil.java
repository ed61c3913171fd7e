/*
 * Returns the cookie header the platform CookieManager stores for a URL.
 */
package com.weldelix.mobile.h5core.util;

import android.webkit.CookieManager;

public class CookieUtil {
	public static final String getCookie(String url) {
		return CookieManager.getInstance().getCookie(url);
	}
}

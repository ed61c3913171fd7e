package xyz.oblenex.android.gms.tagmanager;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Reads the install referrer kept in the tag manager's preferences: the whole referrer, or one
 * component of it (a parameter of the referrer's query string, such as utm_source).
 */
final class ReferrerReader {
    static final String PREFS_NAME = "tagmanager_install_referrer";
    static final String KEY_REFERRER = "referrer";

    private ReferrerReader() {
    }

    /**
     * Null when no referrer is kept, or when the asked component is not in it.
     */
    static String readReferrer(Context context, String component) {
        String referrer = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_REFERRER, null);
        if (referrer == null || component == null) {
            return referrer;
        }
        for (String pair : referrer.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (component.equals(decode(key))) {
                return eq < 0 ? "" : decode(pair.substring(eq + 1));
            }
        }
        return null;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}

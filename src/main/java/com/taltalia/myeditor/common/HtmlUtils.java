package com.taltalia.myeditor.common;

import android.text.TextUtils;

/**
 * HTML escaping of user texts (nick names, descriptions) sent to and read from the server.
 */
public class HtmlUtils {

    /** Escapes &lt; &gt; &amp; and quotes; null stays null. */
    public static String encode(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /** Turns HTML entities back into characters; null stays null. */
    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        // The entities encode writes; &amp; last so "&amp;lt;" gives "&lt;".
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&amp;", "&");
    }
}

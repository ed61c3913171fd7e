/*
 * Turns info objects into Gson JSON and stores each one as a URL-encoded query parameter keyed by
 * its fully qualified class name. Reading parses the query back into an ordered map and
 * deserializes the entry for the requested class. A url holds one object per class, so a later
 * object of the same class replaces an earlier one. Reading fails softly: a null or empty url, a
 * missing key or JSON that cannot be read all give null.
 */
package com.taltalia.myeditor.router;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds and reads the "pass-through url" that travels from screen to screen (gallery, editor,
 * export ...) under the extra EXTRA_PASS_THROUGH_URL: the route path followed by one query
 * parameter per info object, named by the object's class and holding it as JSON.
 */
public class PassThoughUrlGenerator {

    public static final String EXTRA_PASS_THROUGH_URL = "EXTRA_PASS_THROUGH_URL";

    /**
     * One shared Gson instance serves all calls; Gson instances can be used from several threads.
     */
    private static final Gson GSON = new Gson();

    /**
     * path?cls1=json1&cls2=json2 ... Null infos are left out.
     */
    public static String generateUrl(String path, Object... infos) {
        // LinkedHashMap keeps the order the infos were given, so the same infos always give the
        // same url.
        Map<String, String> params = new LinkedHashMap<>();
        if (infos != null) {
            for (Object info : infos) {
                if (info != null) {
                    // The key is the runtime class name, so an instance of a subclass cannot be
                    // found by a lookup with its parent class.
                    params.put(info.getClass().getName(), GSON.toJson(info));
                }
            }
        }
        // A null path becomes "", which gives a url that starts with '?'.
        return build(path == null ? "" : path, params);
    }

    /**
     * The url with the parameters of these infos replaced (or added).
     */
    public static String replaceParams(String url, Object... infos) {
        if (url == null) {
            return null;
        }
        // Existing parameters keep their order; putting an existing key keeps its position, and
        // new keys are appended.
        Map<String, String> params = parseParams(url);
        if (infos != null) {
            for (Object info : infos) {
                if (info != null) {
                    params.put(info.getClass().getName(), GSON.toJson(info));
                }
            }
        }
        // The path is everything before the first '?'.
        return build(getPath(url), params);
    }

    public static String getPassThroughUrlFromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra(EXTRA_PASS_THROUGH_URL);
    }

    public static <T> T getInfoFromIntent(Intent intent, Class<T> cls) {
        return getInfoFromIntent(getPassThroughUrlFromIntent(intent), cls);
    }

    public static <T> T getInfoFromBundle(Bundle bundle, Class<T> cls) {
        if (bundle == null) {
            return null;
        }
        return getInfoFromIntent(bundle.getString(EXTRA_PASS_THROUGH_URL), cls);
    }

    /**
     * The info of this class carried in the url, or null when there is none or it cannot be read.
     */
    public static <T> T getInfoFromIntent(String url, Class<T> cls) {
        if (TextUtils.isEmpty(url) || cls == null) {
            return null;
        }
        // The lookup is by exact class name, the same key generateUrl and replaceParams write.
        String json = parseParams(url).get(cls.getName());
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Any Gson failure, such as malformed JSON or a type mismatch, is caught and gives
            // null.
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    private static String getPath(String url) {
        int index = url.indexOf('?');
        return index >= 0 ? url.substring(0, index) : url;
    }

    private static Map<String, String> parseParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        int index = url.indexOf('?');
        // A url without '?' or ending in '?' has no parameters.
        if (index < 0 || index == url.length() - 1) {
            return params;
        }
        // Splitting on '&' works because build encodes the JSON, turning any '&' into %26; "a=b=c"
        // splits at the first '=' into key a and value b=c.
        for (String pair : url.substring(index + 1).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            // A repeated key keeps its last value.
            params.put(decode(key), decode(value));
        }
        return params;
    }

    private static String build(String path, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(path);
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(first ? '?' : '&');
            first = false;
            // URLEncoder writes a space as '+', and URLDecoder reads '+' back as a space, so
            // values make the round trip unchanged.
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }
}

package com.taltalia.myeditor.sdk.display;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Reads and writes the small values a project keeps in its extra JSON (strExtra) and in its
 * source and slideshow strings.
 */
public final class ProjectStringUtils {
    static final String KEY_COVER_TIME = "cover_time";
    static final String KEY_LENGTH = "length";
    static final String KEY_OPEN_TIME = "last_open_time";
    static final String KEY_OPEN_COUNT = "open_count";
    static final String KEY_PUBLISH_FIRST = "publish_first";
    static final String KEY_PUBLISH_SECOND = "publish_second";
    static final String KEY_SLIDE_FLAG = "flagInfo";

    /**
     * The todo JSON of the project being created; the new project takes it into its extra.
     */
    public static String pendingJsonParam;

    private ProjectStringUtils() {
    }

    public static String withCoverTime(String extra, int coverTime) {
        return put(extra, KEY_COVER_TIME, coverTime);
    }

    public static int getCoverTime(String extra) {
        JSONObject json = parse(extra);
        return json == null ? 0 : json.optInt(KEY_COVER_TIME, 0);
    }

    /**
     * The length value kept in the extra (0 when absent).
     */
    public static int parseExtraValue(String extra) {
        JSONObject json = parse(extra);
        return json == null ? 0 : json.optInt(KEY_LENGTH, 0);
    }

    /**
     * Stamps the time the project was opened and counts the openings.
     */
    public static String updateExtra(String extra) {
        JSONObject json = parse(extra);
        if (json == null) {
            json = new JSONObject();
        }
        try {
            json.put(KEY_OPEN_TIME, System.currentTimeMillis());
            json.put(KEY_OPEN_COUNT, json.optInt(KEY_OPEN_COUNT, 0) + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String getFirstPublishParam(String extra) {
        JSONObject json = parse(extra);
        return json == null ? "" : json.optString(KEY_PUBLISH_FIRST, "");
    }

    public static String getSecondPublishParam(String extra) {
        JSONObject json = parse(extra);
        return json == null ? "" : json.optString(KEY_PUBLISH_SECOND, "");
    }

    /**
     * "source,detail" as two entries; a missing part is "".
     */
    public static String[] splitSourceInfo(String sourceInfo) {
        String[] result = new String[]{"", ""};
        if (TextUtils.isEmpty(sourceInfo)) {
            return result;
        }
        String[] parts = sourceInfo.split(",", 2);
        result[0] = parts[0];
        if (parts.length > 1) {
            result[1] = parts[1];
        }
        return result;
    }

    /**
     * The label a slideshow draft shows (its "flagInfo"), or "".
     */
    public static String getSlideFlagInfo(String slideData) {
        JSONObject json = parse(slideData);
        return json == null ? "" : json.optString(KEY_SLIDE_FLAG, "");
    }

    private static JSONObject parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    private static String put(String extra, String key, Object value) {
        JSONObject json = parse(extra);
        if (json == null) {
            json = new JSONObject();
        }
        try {
            json.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}

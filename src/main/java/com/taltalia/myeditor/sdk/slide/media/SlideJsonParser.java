package com.taltalia.myeditor.sdk.slide.media;

import org.json.JSONObject;

/**
 * Reads the slideshow settings of a todo content, e.g. {"ttid":"0x...","url":"...",
 * "title":"...","duration":3000,"prjPath":"...","slideSpecific":{"row":3,"column":3,"max":9}}.
 */
public final class SlideJsonParser {
    private SlideJsonParser() {
    }

    public static boolean isSlideSpecific(JSONObject json) {
        return json != null && json.optJSONObject("slideSpecific") != null;
    }

    public static int getRowCount(JSONObject json) {
        JSONObject spec = json == null ? null : json.optJSONObject("slideSpecific");
        return spec == null ? 0 : spec.optInt("row", 0);
    }

    public static int getColumnCount(JSONObject json) {
        JSONObject spec = json == null ? null : json.optJSONObject("slideSpecific");
        return spec == null ? 0 : spec.optInt("column", 0);
    }

    public static int getMaxCount(JSONObject json) {
        JSONObject spec = json == null ? null : json.optJSONObject("slideSpecific");
        // When max is missing, it is row times column, read again through the two getters; for
        // example, row 3 and column 3 give 9. With no slideSpecific object, the result is 0.
        return spec == null ? 0 : spec.optInt("max", getRowCount(json) * getColumnCount(json));
    }

    public static Long parseTemplateId(JSONObject json) {
        // The template id is read the same way as an effect id.
        return com.taltalia.myeditor.sdk.display.EffectJsonParser.parseEffectId(json);
    }

    public static String parseUrl(JSONObject json) {
        return json == null ? "" : json.optString("url", "");
    }

    public static String parseProjectTitle(JSONObject json) {
        return json == null ? "" : json.optString("title", "");
    }

    /**
     * Milliseconds; 0 when absent.
     */
    public static Long parseDuration(JSONObject json) {
        return json == null ? 0L : json.optLong("duration", 0L);
    }

    public static String parseProjectPath(JSONObject json) {
        return json == null ? "" : json.optString("prjPath", "");
    }
}

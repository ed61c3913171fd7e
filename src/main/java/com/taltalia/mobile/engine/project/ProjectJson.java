/*
 * Reads and writes single keys of project JSON strings with org.json. It stamps a cover time into
 * a JSON object and reads a theme id or a template id back out. Each method catches its own errors
 * and returns a default rather than throwing.
 */
package com.taltalia.mobile.engine.project;

import android.text.TextUtils;

import org.json.JSONObject;

public class ProjectJson {


    /**
     * Empty or null json starts a fresh object; other text is parsed and any existing coverTime is
     * overwritten, so {"a":1} with 5 gives an object holding both a and coverTime 5. Unparseable
     * input yields an empty string, not the input.
     */
    public static String withCoverTime(String json, long coverTime) {
        JSONObject jsonObject;
        try {
            if (TextUtils.isEmpty(json)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(json);
            }
            jsonObject.put("coverTime", coverTime);
        } catch (Exception e) {
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Gives 0 both when slide_prj_theme_id is absent, which is optLong's default, and when useData
     * cannot be parsed.
     */
    public static long parseThemeId(String useData) {
        long themeId = 0;
        try {
            JSONObject jsonObject = new JSONObject(useData);
            themeId = jsonObject.optLong("slide_prj_theme_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return themeId;

    }

    /**
     * Id of the template the project was made from ("templateId" in the project's extra JSON, the
     * key the camera's pip info also writes; a number or "0x..." text). 0 when missing or unreadable.
     */
    public static long parseTemplateId(String extra) {
        if (TextUtils.isEmpty(extra)) {
            return 0;
        }
        try {
            JSONObject jsonObject = new JSONObject(extra);
            Object value = jsonObject.opt("templateId");
            if (value instanceof Number) {
                return ((Number) value).longValue();
            }
            if (value instanceof String) {
                String text = ((String) value).trim();
                if (text.startsWith("0x") || text.startsWith("0X")) {
                    // parseUnsignedLong lets hex text with the top bit set, such as
                    // 0xFFFFFFFFFFFFFFFF, come back as a negative long (-1) instead of failing.
                    return Long.parseUnsignedLong(text.substring(2), 16);
                }
                // Decimal text; anything non-numeric throws and is caught, giving 0. Other JSON
                // types, such as booleans, fall through to 0.
                return Long.parseLong(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}

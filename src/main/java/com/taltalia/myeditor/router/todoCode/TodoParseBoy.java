/*
 * Each parser tries two JSON keys in order and returns the first non-empty string value. It
 * returns null when the model is null, its JSON is missing, or neither key gives a value.
 */
package com.taltalia.myeditor.router.todoCode;

import org.json.JSONObject;

/**
 * Reads the template fields of a todo's JSON parameter.
 */
public class TodoParseBoy {

    private static String opt(TODOParamModel model, String... keys) {
        if (model == null) {
            return null;
        }
        JSONObject jsonObject = model.getJsonObj();
        if (jsonObject == null) {
            return null;
        }
        // Order matters: "ttid" wins over "id" when both are set, and an empty string counts as
        // absent.
        for (String key : keys) {
            // Non-string values come back as their text, so a numeric ttid 123 yields "123".
            String value = jsonObject.optString(key, null);
            if (value != null && value.length() > 0) {
                return value;
            }
        }
        return null;
    }

    public static String parserTemplateModel(TODOParamModel model) {
        return opt(model, "model", "templateModel");
    }

    public static String parserGroupCode(TODOParamModel model) {
        return opt(model, "groupCode", "group_code");
    }

    public static String parserTtid(TODOParamModel model) {
        return opt(model, "ttid", "id");
    }
}

package com.taltalia.myeditor.router.todoCode;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Tags the web page a todo opens with where it was opened from (query parameter "from").
 */
public class TodoH5UrlFromParamHandler {

    public static final String FROM_PARAM_KEY = "from";

    /**
     * When the todo's JSON carries a "url", adds from=prefix+name to that url.
     */
    public static void addFromParam(TODOParamModel todoParamModel, String prefix, String name) {
        if (todoParamModel == null) {
            return;
        }
        JSONObject jsonObject = todoParamModel.getJsonObj();
        if (jsonObject == null) {
            return;
        }
        String url = jsonObject.optString("url", "");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String from = (prefix == null ? "" : prefix) + (name == null ? "" : name);
        todoParamModel.setTodoParam("url", addFromParamToUrl(url, from));
    }

    /**
     * Appends from=value to the url, unless the url already carries a from parameter.
     */
    public static String addFromParamToUrl(String url, String from) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(from)) {
            return url;
        }
        if (url.contains("?" + FROM_PARAM_KEY + "=") || url.contains("&" + FROM_PARAM_KEY + "=")) {
            return url;
        }
        int hash = url.indexOf('#');
        String fragment = "";
        String base = url;
        if (hash >= 0) {
            fragment = url.substring(hash);
            base = url.substring(0, hash);
        }
        String sep = base.contains("?") ? "&" : "?";
        return base + sep + FROM_PARAM_KEY + "=" + Uri.encode(from) + fragment;
    }
}

package com.taltalia.myeditor.introduce;

import android.text.TextUtils;

import com.taltalia.myeditor.router.todoCode.TODOParamModel;

import org.json.JSONObject;

/**
 * Reads the next todo out of an introduction page's todo content, e.g.
 * {"skuId":"...","todocode":401,"todocontent":"{...}"}.
 */
public final class NavigatorAdapter {
    private NavigatorAdapter() {
    }

    /**
     * A content without a todo code gives a model with code 0 and the whole content as its
     * parameter; a null or unparsable content gives an empty model.
     */
    public static TODOParamModel parseTodoParam(String jsonParam) {
        TODOParamModel model = new TODOParamModel();
        if (TextUtils.isEmpty(jsonParam)) {
            return model;
        }
        try {
            JSONObject json = new JSONObject(jsonParam);
            int code = json.optInt("todocode", json.optInt("todoCode", 0));
            String content = json.has("todocontent") ? json.optString("todocontent")
                    : json.optString("todoContent", null);
            model.mTODOCode = code;
            model.mJsonParam = code > 0 ? content : jsonParam;
        } catch (Exception e) {
            model = new TODOParamModel();
        }
        return model;
    }
}

/*
 * Collects the outcome of one BaseRequest as its Listener: onResult stores the status, source
 * request and payload, then derives an error code and message. The getters read the payload as a
 * JSON array or a JSON object, and return null or 0 when the payload has the other shape or is
 * null.
 */
package com.jaldeno.api;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponse implements BaseRequest.Listener {
    /**
     * Until onResult runs, status stays 2 and errorCode stays -1, which shows that no result has
     * arrived yet.
     */
    public int status = 2;
    public Object source;
    public Object payload;
    private int errorCode = -1;
    private String errorMsg = "Not Executed";

    public Object getArrayItem(int idx) {
        if (this.payload == null || !(this.payload instanceof JSONArray)) {
            return null;
        }
        JSONArray array = (JSONArray) this.payload;
        if (idx < 0 || idx >= array.length()) {
            return null;
        }
        return array.opt(idx);
    }

    public int getArrayLength() {
        if (this.payload == null || !(this.payload instanceof JSONArray)) {
            return 0;
        }
        return ((JSONArray) this.payload).length();
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public Object getObject(String key) {
        if (this.payload == null || !(this.payload instanceof JSONObject)) {
            return null;
        }
        return ((JSONObject) this.payload).opt(key);
    }


    public String getString(String key) {
        if (this.payload == null || !(this.payload instanceof JSONObject)) {
            return null;
        }
        // optString gives an empty string for a missing key, so null here means only that the
        // payload is not a JSON object.
        return ((JSONObject) this.payload).optString(key);
    }

    @Override
    public void onResult(Object requestObj, int errorCode, Object valueObj) {
        String errorMsg;
        this.status = errorCode;
        this.source = requestObj;
        this.payload = valueObj;
        // On failure the payload is read as a JSON object; errCode defaults to -1, and errMsg
        // falls back to the whole JSON text.
        if (errorCode != 0) {
            JSONObject j = (JSONObject) valueObj;
            this.errorCode = j.optInt("errCode", -1);
            errorMsg = j.optString("errMsg", j.toString());
        } else {
            this.errorCode = 0;
            errorMsg = "Success";
        }
        this.errorMsg = errorMsg;
    }
}

/*
 * Builds the JSON body for a POST call. The base request JSON comes from BaseRequestBuilder for
 * the given path and request params, the caller's object is nested under "content", and the whole
 * thing is sent as application/json text.
 */
package com.taltalia.mobile.platform.ucenter.api;

import com.taltalia.mobile.platform.httpcore.BaseRequestBuilder;
import com.taltalia.mobile.platform.httpcore.RequestParams;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequestBody extends BaseRequestBuilder {

    public static RequestBody createRequestBody(String path, JSONObject queryParams, RequestParams requestParams)
            throws IllegalArgumentException,JSONException {
        JSONObject base=BaseRequestBuilder.buildRequestJson(path, "POST", requestParams);
        // With a null queryParams the body is just the base JSON and has no "content" key.
        if (queryParams!=null){
            base.put("content", queryParams);
        }
        return RequestBody.create(MediaType.parse("application/json"), base.toString());
    }
}

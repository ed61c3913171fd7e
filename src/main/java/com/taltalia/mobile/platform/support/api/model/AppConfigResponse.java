/*
 * Holds the app-config reply: a data object with a string array, a single string and an untyped
 * JsonObject that callers read key by key.
 */
package com.taltalia.mobile.platform.support.api.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class AppConfigResponse extends BaseResponse {
    @SerializedName("data")
    public Data data;

    public class Data {
        @SerializedName("userPowerList")
        public String[] userPowerList;
        @SerializedName("abTagList")
        public String abTagList;
        /**
         * Kept as a raw JsonObject, so its keys are not checked at parse time and readers must
         * handle absent members.
         */
        @SerializedName ("efficacyList")
        public JsonObject efficacyList ;
    }
}

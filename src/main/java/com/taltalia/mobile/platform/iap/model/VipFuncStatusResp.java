/*
 * Gson model of VIP function status: a list of functions, each with a payType, key, title,
 * description and a start and end time.
 */
package com.taltalia.mobile.platform.iap.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class VipFuncStatusResp extends BaseResponse {

    @SerializedName("data")
    public List<Data> data;

    public static class Data {
        @SerializedName("payType")
        public int payType;

        /**
         * The JSON key funcName is read into key, and funcTitle is read into name.
         */
        @SerializedName("funcName")
        public String key;

        @SerializedName("funcTitle")
        public String name;

        @SerializedName("funcDesc")
        public String description;

        @SerializedName("startTime")
        public long startTime;

        @SerializedName("endTime")
        public long endTime;

    }
}

/*
 * Gson model of a list of model entitlements. It holds a count plus entries, each with a link key,
 * a validity window, a validTimes count and an effect flag.
 */
package com.taltalia.mobile.platform.iap.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ModelResp extends BaseResponse {

    @SerializedName("count")
    public int count;

    @SerializedName("data")
    public List<Data> data;

    public static class Data {

        @SerializedName("linkKey")
        public String linkKey;

        @SerializedName("endTime")
        public String endTime;

        @SerializedName("startTime")
        public String startTime;

        @SerializedName("validTimes")
        public int validTimes;

        @SerializedName("isEffect")
        public boolean isEffect;

        /**
         * These three have no annotation, so Gson keys them by field name. Note that isPermanent
         * is an int, not a boolean.
         */
        public int type;
        public int isPermanent;//是否永久
        public long systemDate;
    }
}

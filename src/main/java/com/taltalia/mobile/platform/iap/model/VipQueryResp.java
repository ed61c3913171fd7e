/*
 * Gson model of a VIP query: a list of VIP types, each with an end time and a validity flag read
 * from isEffect.
 */
package com.taltalia.mobile.platform.iap.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class VipQueryResp extends BaseResponse {

    @SerializedName("data")
    public List<Data> data;

    public static class Data {
        @SerializedName("vipType")
        public String vipType;

        @SerializedName("endTime")
        public long endTime;

        @SerializedName("isEffect")
        public boolean valid;

    }
}

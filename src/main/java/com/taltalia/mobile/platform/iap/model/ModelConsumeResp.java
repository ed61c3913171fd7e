/*
 * Gson model of a consume response whose data object carries only a consumeId string.
 */
package com.taltalia.mobile.platform.iap.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class ModelConsumeResp extends BaseResponse {

    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("consumeId")
        public String consumeId;
    }

}

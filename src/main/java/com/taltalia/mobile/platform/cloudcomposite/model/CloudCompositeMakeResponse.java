/*
 * Gson model for a composition reply. It extends BaseResponse with a data object that carries
 * engine status text and the businessId and taskId identifiers.
 */
package com.taltalia.mobile.platform.cloudcomposite.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class CloudCompositeMakeResponse extends BaseResponse {
    @SerializedName("data")
    public Data data;

    public class Data {
        @SerializedName("engineCode")
        public String engineCode;
        @SerializedName("engineMessage")
        public String engineMessage;

        @SerializedName("businessId")
        public String businessId;
        @SerializedName("taskId")
        public String taskId;
    }
}

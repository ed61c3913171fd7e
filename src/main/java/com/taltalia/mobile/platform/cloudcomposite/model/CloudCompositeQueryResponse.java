/*
 * Gson model for a single file result, extending BaseResponse with one data object that repeats
 * the listing fields and adds templateCode, businessId and taskId.
 */
package com.taltalia.mobile.platform.cloudcomposite.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class CloudCompositeQueryResponse extends BaseResponse {

    /**
     * Null if the reply lacks data. Inner fields likewise stay null, or 0 for fileType, when their
     * keys are absent.
     */
    @SerializedName("data")
    public Data data;

    public class Data {
        @SerializedName("fileType")
        public long fileType;
        @SerializedName("fileUrl")
        public String fileUrl;
        @SerializedName("fileId")
        public String fileId;
        @SerializedName("templateCode")
        public String templateCode;
        @SerializedName("duration")
        public String duration;
        @SerializedName("coverGifUrl")
        public String coverGifUrl;
        @SerializedName("cartoonImageUrl")
        public String cartoonImageUrl;
        @SerializedName("coverImageUrl")
        public String coverImageUrl;
        @SerializedName("businessId")
        public String businessId;
        @SerializedName("title")
        public String title;
        @SerializedName("taskId")
        public String taskId;

    }
}

package com.taltalia.mobile.platform.oss.model;

import com.google.gson.annotations.SerializedName;
import com.taltalia.mobile.platform.httpcore.BaseResponse;

/**
 * Answer of "api/rest/oss/base/upload": where and with which short-lived credentials one file
 * may be uploaded.
 */
public class OSSUploadResponse extends BaseResponse {
    @SerializedName("data")
    public Data data;

    public static class Data {
        /** Cloud type as the uploader numbers it: 0 resumable, 4 OSS, 5 S3. */
        @SerializedName("ossType")
        public String ossType;
        @SerializedName("accessKey")
        public String accessKey;
        @SerializedName("accessSecret")
        public String accessSecret;
        @SerializedName("securityToken")
        public String securityToken;
        @SerializedName("bucket")
        public String bucket;
        @SerializedName("region")
        public String region;
        @SerializedName("endPoint")
        public String endPoint;
        @SerializedName("filePath")
        public String filePath;
        @SerializedName("accessUrl")
        public String accessUrl;
        @SerializedName("expiry")
        public long expiry;
    }
}

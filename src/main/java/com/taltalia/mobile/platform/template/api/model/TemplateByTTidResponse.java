package com.taltalia.mobile.platform.template.api.model;

import com.google.gson.annotations.SerializedName;
import com.taltalia.mobile.platform.httpcore.BaseResponse;

import java.util.List;

/**
 * Answer of /api/rest/tc/getTemplateByTtid: the templates asked for, each with its code and
 * download URL.
 */
public class TemplateByTTidResponse extends BaseResponse {
    @SerializedName("data")
    public List<Data> data;

    public static class Data {
        @SerializedName("templateCode")
        public String templateCode;
        @SerializedName("downUrl")
        public String downUrl;
    }
}

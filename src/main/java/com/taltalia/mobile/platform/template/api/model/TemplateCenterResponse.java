package com.taltalia.mobile.platform.template.api.model;

import com.google.gson.annotations.SerializedName;
import com.taltalia.mobile.platform.httpcore.BaseResponse;

import java.util.List;

/**
 * Answer of the template centre's group list by model: one entry per group, with the template
 * type (model), the group code, the group's cover and its title.
 */
public class TemplateCenterResponse extends BaseResponse {
    @SerializedName("data")
    public List<Data> data;

    public static class Data {
        @SerializedName("model")
        public String model;
        @SerializedName("groupCode")
        public String groupCode;
        @SerializedName("coverUrl")
        public String coverUrl;
        @SerializedName("title")
        public String title;
    }
}

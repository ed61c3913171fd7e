/*
 * Gson maps the answer by its annotated keys into a page wrapper that holds a count and a list of
 * template entries. A missing key leaves a String null and a number 0.
 */
package com.taltalia.mobile.platform.template.api.model;

import com.google.gson.annotations.SerializedName;
import com.taltalia.mobile.platform.httpcore.BaseResponse;

import java.util.List;

/**
 * Answer of /api/rest/sc/vcc/getProjectTemplateList: one page of project templates. Data is
 * also the payload of getProjectTemplateById.
 */
public class SpecificProjectTemplateGroupResponse extends BaseResponse {
    @SerializedName("data")
    public DataBean data;

    public static class DataBean {
        @SerializedName("totalCount")
        public int totalCount;
        /**
         * Left null, not empty, when the answer has no list key, so check it before iterating.
         */
        @SerializedName("list")
        public List<Data> list;

        public static class Data {
            @SerializedName("templateCode")
            public String templateCode;
            @SerializedName("groupCode")
            public String groupCode;
            @SerializedName("title")
            public String title;
            @SerializedName("icon")
            public String icon;
            @SerializedName("downUrl")
            public String downUrl;
        }
    }
}

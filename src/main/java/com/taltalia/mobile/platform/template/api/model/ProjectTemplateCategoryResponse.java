/*
 * Gson model whose data key holds a nested object with a count and a list of classifications, each
 * with an id, a name and an orderNo.
 */
package com.taltalia.mobile.platform.template.api.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ProjectTemplateCategoryResponse extends BaseResponse {
    /**
     * The Java field is named dataBean but reads the data key, so the JSON and the Java code use
     * different names.
     */
    @SerializedName("data")
    public DataBean dataBean;

    public class DataBean {
        @SerializedName("count")
        public int count;
        @SerializedName("list")
        public List<Data> list;

        public class Data {
            @SerializedName("classificationId")
            public int classificationId;
            @SerializedName("classificationName")
            public String classificationName;
            @SerializedName("orderNo")
            public int orderNo;
        }
    }
}

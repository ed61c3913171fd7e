/*
 * Gson-mapped search keyword list, with helpers that turn two raw wire fields into booleans.
 */
package com.taltalia.mobile.platform.template.api.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class TemplateSearchKeyResponse extends BaseResponse {
    @SerializedName("count")
    public int count;
    @SerializedName("data")
    public List<Data> data;

    public class Data {
        @SerializedName("keyword")
        public String keyword;
        @SerializedName("showImg")
        public String showImg;
        @SerializedName("isDefault")
        public int isDefault;

        /**
         * Only exactly 1 counts as default; 0, 2 or a missing key give false.
         */
        public boolean isDefault(){
            return isDefault==1;
        }

        /**
         * Uses "1".equals, so a null showImg gives false rather than throwing.
         */
        public boolean isHot(){
            return "1".equals(showImg);
        }

    }
}

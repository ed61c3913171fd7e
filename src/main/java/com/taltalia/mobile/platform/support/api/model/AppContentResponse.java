/*
 * Parses a reply whose data is a list of content items, each with text, a publish time, a version,
 * an integer type and a free-form extend string.
 */
package com.taltalia.mobile.platform.support.api.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AppContentResponse extends BaseResponse {
    @SerializedName("data")
    public List<Item> data;

    public class Item {
        @SerializedName("content")
        public String content;
        /**
         * Held as long rather than int, so values above 2147483647 parse without overflow.
         */
        @SerializedName("publishTime")
        public long publishTime;
        @SerializedName("version")
        public long version;
        @SerializedName("type")
        public int type;
        @SerializedName("extend")
        public String  extend ;
    }

}

/*
 * Gson model for short-link replies: the BaseResponse fields plus a data object holding both URLs,
 * record timestamps and state, and a nested tpl object.
 */
package com.taltalia.mobile.platform.link.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class ShortLinkResponse extends BaseResponse {

    public static class Data {
        @SerializedName("createTime")
        public long createTime;

        @SerializedName("modifyTime")
        public long modifyTime;

        @SerializedName("id")
        public long id;

        @SerializedName("state")
        public int state;

        @SerializedName("shortUrl")
        public String shortUrl;

        @SerializedName("longUrl")
        public String longUrl;

        @SerializedName("count")
        public String count;

        @SerializedName("operator")
        public String operator;

        @SerializedName("tpl")
        public Tpl tpl;

    }

    /**
     * Its JSON keys are hyphenated rate-limit header names, which Java identifiers cannot hold, so
     * each field relies on SerializedName.
     */
    static class Tpl {

        @SerializedName("X-Rate-Limit-Reset")
        public String reset;

        @SerializedName("X-Rate-Limit-Limit")
        public String limit;

        @SerializedName("X-Rate-Limit-Remaining")
        public String remaining;
    }

    /**
     * Left null by Gson when the reply has no data key.
     */
    @SerializedName("data")
    public Data data;
}

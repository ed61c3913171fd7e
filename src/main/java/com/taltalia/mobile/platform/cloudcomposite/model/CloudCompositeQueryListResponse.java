/*
 * Gson model for a file listing, extending BaseResponse with an array of file entries and a
 * separate count.
 */
package com.taltalia.mobile.platform.cloudcomposite.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CloudCompositeQueryListResponse extends BaseResponse {

    /**
     * Stays null when the reply has no data key or a JSON null, so callers must check it before
     * iterating.
     */
    @SerializedName("data")
    public List<Data> data;

    /**
     * Parsed independently of data, and a missing key leaves it 0, so nothing here ties it to
     * data.size().
     */
    @SerializedName("count")
    public int count;

    public class Data {
        @SerializedName("fileType")
        public long fileType;
        @SerializedName("fileUrl")
        public String fileUrl;
        @SerializedName("fileId")
        public String fileId;
        /**
         * Kept as the raw string and not parsed into a number.
         */
        @SerializedName("duration")
        public String duration;
        @SerializedName("coverGifUrl")
        public String coverGifUrl;
        @SerializedName("cartoonImageUrl")
        public String cartoonImageUrl;
        @SerializedName("coverImageUrl")
        public String coverImageUrl;
        @SerializedName("title")
        public String title;
    }
}

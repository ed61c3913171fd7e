/*
 * Gson-mapped template search result: a count plus a list of Data rows, each a flat set of
 * template, scene and media attributes read straight from the JSON keys named in the annotations.
 * There is no logic here; values arrive as the server sends them, and any key missing from the
 * payload leaves its field at null, 0 or false.
 */
package com.taltalia.mobile.platform.template.api.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class TemplateSearchResponse extends BaseResponse {

    /**
     * Taken from the payload; no code here derives it from the list length.
     */
    @SerializedName("count")
    public int count;
    /**
     * Null when the key is absent; an empty JSON array gives an empty list.
     */
    @SerializedName("data")
    public List<Data> data;

    public class Data {

        @SerializedName("audioFlag")
        public int audioFlag;
        @SerializedName("templateExtend")
        public String templateExtend;
        @SerializedName("lang")
        public String lang;
        @SerializedName("templateCode")
        public String templateCode;
        @SerializedName("flag")
        public int flag;
        @SerializedName("templateImgLength")
        public int templateImgLength;
        @SerializedName("iconFromTemplate")
        public String iconFromTemplate;
        @SerializedName("subTcid")
        public String subTcid;
        @SerializedName("downCount")
        public int downCount;
        @SerializedName("eventFromTemplateInfo")
        public String eventFromTemplateInfo;
        @SerializedName("version")
        public int version;
        @SerializedName("width")
        public int width;
        @SerializedName("likeCount")
        public int likeCount;
        @SerializedName("titleFromTemplate")
        public String titleFromTemplate;
        @SerializedName("author")
        public String author;
        /**
         * Kept as text rather than a number, so callers parse it themselves.
         */
        @SerializedName("duration")
        public String duration;
        @SerializedName("previewType")
        public int previewType;
        @SerializedName("tcid")
        public String tcid;
        @SerializedName("introFromTemplate")
        public String introFromTemplate;
        @SerializedName("orderNoFromInfo")
        public int orderNoFromInfo;
        @SerializedName("downUrl")
        public String downUrl;
        @SerializedName("templateTextLength")
        public int templateTextLength;
        @SerializedName("previewUrl")
        public String previewUrl;
        @SerializedName("height")
        public int height;
        /**
         * Also a string, unlike the int width and height beside it.
         */
        @SerializedName("size")
        public String size;
        @SerializedName("templateRule")
        public String templateRule;
        @SerializedName("showImage")
        public String showImage;
        @SerializedName("sceneCode")
        public String sceneCode;
        @SerializedName("points")
        public int points;
        @SerializedName("sceneName")
        public String sceneName;
    }
}

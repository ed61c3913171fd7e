/*
 * Gson model of one banner entry whose JSON uses single-letter keys mapped to fields by
 * SerializedName; the nested classes reuse the letters a and b in their own scope.
 */
package com.taltalia.myeditor.router.banner;

import com.google.gson.annotations.SerializedName;

public class BannerResult {

    @SerializedName("a")
    public int orderNum;  //用于排序的序号
    @SerializedName("b")
    public int contentType;


    @SerializedName("c")
    public String contentTitle;
    @SerializedName("i")
    public String desc;
    @SerializedName("f")
    public int id;
    @SerializedName("e")
    public int pageType;


    public static class BannerEvent {
        @SerializedName("a")
        public String contentUrl;
        @SerializedName("b")
        public TodoEvent todoEvent;
    }

    public static class TodoEvent {
        @SerializedName("a")
        public int todoCode;
        @SerializedName("b")
        public String todoContent;
    }

    @SerializedName("d")
    public BannerEvent event;
}

package com.taltalia.myeditor.app.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * One popup the server schedules (sv): texts, image, the todo it runs and how often to show it.
 */
public class AppPopupInfoResult {
    @SerializedName("id")
    public long id;
    @SerializedName("title")
    public String title;
    @SerializedName("desc")
    public String desc;
    @SerializedName("content")
    public String content;
    @SerializedName("eventType")
    public int eventType;
    @SerializedName("eventContent")
    public String eventContent;
    @SerializedName("displayCount")
    public int displayCount;
}

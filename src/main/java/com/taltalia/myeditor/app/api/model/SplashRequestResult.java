/*
 * Gson fills these public fields from the splash JSON by each SerializedName; keys missing from
 * the answer leave a field at 0 or null.
 */
package com.taltalia.myeditor.app.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * One splash page the server schedules (si).
 */
public class SplashRequestResult {
    @SerializedName("id")
    public long id;
    @SerializedName("url")
    public String url;
    @SerializedName("duration")
    public int duration;
    @SerializedName("eventType")
    public int eventType;
    @SerializedName("eventContent")
    public String eventContent;
    @SerializedName("startTime")
    public long startTime;
    @SerializedName("endTime")
    public long endTime;
}

package com.taltalia.myeditor.app.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the version check (sa): the newest version and how to update.
 */
public class AppVersionInfo {
    @SerializedName("versionCode")
    public int versionCode;
    @SerializedName("versionName")
    public String versionName;
    @SerializedName("desc")
    public String desc;
    @SerializedName("url")
    public String url;
    @SerializedName("forceUpdate")
    public int forceUpdate;
}

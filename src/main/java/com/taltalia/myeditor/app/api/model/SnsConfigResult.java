package com.taltalia.myeditor.app.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * One social network the server enables for a screen (su).
 */
public class SnsConfigResult {
    @SerializedName("snsCode")
    public int snsCode;
    @SerializedName("name")
    public String name;
    @SerializedName("logo")
    public String logo;
    @SerializedName("order")
    public int order;
    @SerializedName("isMain")
    public int isMain;
}

package com.taltalia.myeditor.template.data.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * One roll (template pack) as the server lists it: code, download url, new flag, icon info and
 * script info (both JSON texts).
 */
public class TemplateResponseRoll {
    @SerializedName("ttid")
    public String index;
    @SerializedName("downurl")
    public String downloadUrl;
    @SerializedName("newflag")
    public String newFlag;
    @SerializedName("iconinfo")
    public String iconInfo;
    @SerializedName("scriptinfo")
    public String scriptInfo;
    @SerializedName("tcid")
    public String categoryId;
}

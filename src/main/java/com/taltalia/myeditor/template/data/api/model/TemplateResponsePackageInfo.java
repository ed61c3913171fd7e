package com.taltalia.myeditor.template.data.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * One template package (group) as the template server lists it: code, language, counts, order,
 * minimum app version, banner/cover, expiry, size, texts and publish time.
 */
public class TemplateResponsePackageInfo {
    @SerializedName("groupcode")
    public String index;
    @SerializedName("lang")
    public String language;
    @SerializedName("newcount")
    public String newCount;
    @SerializedName("orderno")
    public String order;
    @SerializedName("appminver")
    public String minSupportVersion;
    @SerializedName("banner")
    public String bannerUrl;
    @SerializedName("expiretime")
    public String expireTime;
    @SerializedName("size")
    public String fileSize;
    @SerializedName("icon")
    public String coverUrl;
    @SerializedName("intro")
    public String description;
    @SerializedName("publishtime")
    public String publishTime;
    @SerializedName("title")
    public String name;
}

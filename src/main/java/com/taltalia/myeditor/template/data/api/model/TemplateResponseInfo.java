package com.taltalia.myeditor.template.data.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * One template as the template server lists it: id, title, scene, icon, preview, package url,
 * size, engine version and extension data.
 */
public class TemplateResponseInfo {
    @SerializedName("ttid")
    public String index;
    @SerializedName("title")
    public String name;
    @SerializedName("intro")
    public String description;
    @SerializedName("scenename")
    public String sceneName;
    @SerializedName("icon")
    public String thumbUrl;
    @SerializedName("previewurl")
    public String previewUrl;
    @SerializedName("downurl")
    public String downloadUrl;
    @SerializedName("filesize")
    public String fileSize;
    @SerializedName("ver")
    public String engineVersion;
    @SerializedName("extend")
    public String templateExtend;

    @Override
    public String toString() {
        return "TemplateResponseInfo{index=" + index + ", name=" + name + "}";
    }
}

package com.taltalia.myeditor.template.data.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Where a template package is downloaded from: url, size and version.
 */
public class TemplateDownloadInfo {
    @SerializedName("ttid")
    public String index;
    @SerializedName("downurl")
    public String downloadUrl;
    @SerializedName("filesize")
    public String fileSize;
    @SerializedName("ver")
    public String version;
}

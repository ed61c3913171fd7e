/*
 * Payload serialized by Gson under the keys in each @SerializedName. It is filled only through
 * setters and has no getters. Unset fields go out as Gson defaults: false for the booleans, 0 for
 * fileType, and null strings and lists are left out unless the Gson instance serializes nulls.
 */
package com.taltalia.mobile.platform.cloudcomposite.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CloudCompositeMakeRequest {
    @SerializedName("country")
    private String country;
    @SerializedName("forceMake")
    private boolean forceMake;
    @SerializedName("lang")
    private String lang;
    @SerializedName("templateCode")
    private String templateCode;
    @SerializedName("templateRule")
    private String templateRule;
    @SerializedName("templateUrl")
    private String templateUrl;
    @SerializedName("watermark")
    private boolean watermark;
    @SerializedName("watermarkThemeId")
    private String watermarkThemeId;
    @SerializedName("watermarkThemeUrl")
    private String watermarkThemeUrl;
    @SerializedName("watermarkTitles")
    private List<String> watermarkTitles;
    /**
     * Each entry pairs one url with its fileText strings, and the order of the list is kept as
     * given.
     */
    @SerializedName("dataList")
    private List<DataList> dataList;

    /**
     * Written as a JSON number and stays 0 when setFileType is never called.
     */
    @SerializedName("fileType")
    private long fileType;

    public CloudCompositeMakeRequest() {
    }

    /**
     * Non-static inner class, so creating one needs an enclosing request, e.g. request.new
     * DataList(url, texts). Gson writes only url and fileText and skips the synthetic outer
     * reference.
     */
    public class DataList {
        @SerializedName("url")
        private String url;

        @SerializedName("fileText")
        private List<String> fileText;

        public DataList(String url, List<String> fileText) {
            this.url = url;
            this.fileText = fileText;
        }
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setForceMake(boolean forceMake) {
        this.forceMake = forceMake;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public void setTemplateRule(String templateRule) {
        this.templateRule = templateRule;
    }

    public void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
    }

    public void setWatermark(boolean watermark) {
        this.watermark = watermark;
    }

    public void setWatermarkThemeId(String watermarkThemeId) {
        this.watermarkThemeId = watermarkThemeId;
    }

    public void setWatermarkThemeUrl(String watermarkThemeUrl) {
        this.watermarkThemeUrl = watermarkThemeUrl;
    }

    public void setWatermarkTitles(List<String> watermarkTitles) {
        this.watermarkTitles = watermarkTitles;
    }

    /**
     * The list reference is stored, not copied, so changes the caller makes to it before
     * serialization show up in the payload.
     */
    public void setDataList(List<DataList> dataList) {
        this.dataList = dataList;
    }

    public void setFileType(long fileType) {
        this.fileType = fileType;
    }
}

/*
 * Plain holder of one tutorial video's fields, with a getter for each field and a setter for all
 * but author. It has no key annotations, so a mapper that matches JSON keys to field names fills
 * each field from the key of that exact name. Renaming a field changes which key fills it.
 */
package com.taltalia.mobile.platform.school.api.model;

import java.util.List;

/**
 * One course video of the school (tutorial) list, as the server sends it and the app's database
 * stores it.
 */
public class VideoInfo {
    private String puid;
    private String ver;
    private String auid;
    private String extend;
    private String descrip;
    private String ayid;
    /**
     * Defaults to 0 when the value is absent, so a missing count reads the same as zero uses.
     */
    private int useCount;
    private String title;
    private String userName;
    /**
     * No setter exists, so author is set only by reflective filling or keeps its default null.
     */
    private String author;
    private int studiograde;
    private String coverUrl;
    private String videoUrl;
    private String logoUrl;
    private String webUrl;
    /**
     * May be null when absent. The getter and setter pass the list reference itself, so changes
     * made through either are shared with this object.
     */
    private List<String> keywordList;

    public String getPuid() { return puid; }
    public void setPuid(String puid) { this.puid = puid; }
    public String getVer() { return ver; }
    public void setVer(String ver) { this.ver = ver; }
    public String getAuid() { return auid; }
    public void setAuid(String auid) { this.auid = auid; }
    public String getExtend() { return extend; }
    public void setExtend(String extend) { this.extend = extend; }
    public String getDescrip() { return descrip; }
    public void setDescrip(String descrip) { this.descrip = descrip; }
    public String getAyid() { return ayid; }
    public void setAyid(String ayid) { this.ayid = ayid; }
    public int getUseCount() { return useCount; }
    public void setUseCount(int useCount) { this.useCount = useCount; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getAuthor() { return author; }
    public int getStudiograde() { return studiograde; }
    public void setStudiograde(int studiograde) { this.studiograde = studiograde; }
    public String getCoverUrl() { return coverUrl; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public String getLogoUrl() { return logoUrl; }
    public void setLogoUrl(String logoUrl) { this.logoUrl = logoUrl; }
    public String getWebUrl() { return webUrl; }
    public void setWebUrl(String webUrl) { this.webUrl = webUrl; }
    public List<String> getKeywordList() { return keywordList; }
    public void setKeywordList(List<String> keywordList) { this.keywordList = keywordList; }
}

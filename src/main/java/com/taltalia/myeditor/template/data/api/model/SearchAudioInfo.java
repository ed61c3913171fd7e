/*
 * Holds one music search result as public mutable fields with no behaviour; unlike the Gson models
 * beside it, none of its fields carry @SerializedName.
 */
package com.taltalia.myeditor.template.data.api.model;

/**
 * 搜索音乐结果类
 */

public class SearchAudioInfo {

    public long id;
    public String name;
    public String duration;
    public String coverUrl;
    public String audioUrl;
    public String aacUrl;
    public String lrc;
    public int orderNo;
    public int state;
    public String auther;
    public String album;
    public long classId;
    public long size;
    public int allCount;    // 获取总条数
}

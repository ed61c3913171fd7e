/*
 * Holds a music list response from Gson: count is read from allcount and audioInfoList from
 * audiolist, so count is stored separately and not derived from the list size.
 */
package com.taltalia.myeditor.template.data.api.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * 获取音乐列表
 *
 */

public class TemplateAudioInfoList {

    @SerializedName("allcount")
    public int count;
    @SerializedName("audiolist")
    public List<TemplateAudioInfo> audioInfoList;

    @Override
    public String toString() {
        return "TemplateAudioInfoList{" +
                "count='" + count + '\'' +
                ", audioInfoList=" + audioInfoList +
                '}';
    }
}

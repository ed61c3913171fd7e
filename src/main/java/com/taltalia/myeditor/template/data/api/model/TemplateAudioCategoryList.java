/*
 * Wraps the music category list that Gson fills from the JSON key classlist; toString relies on
 * each TemplateAudioCategory's own toString for the element text.
 */
package com.taltalia.myeditor.template.data.api.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * 音乐分类列表
 *
 */

public class TemplateAudioCategoryList {

    @SerializedName("classlist")
    public List<TemplateAudioCategory> audioCategoryList;

    @Override
    public String toString() {
        return "TemplateAudioCategoryList{" +
                "audioCategoryList=" + audioCategoryList +
                '}';
    }
}

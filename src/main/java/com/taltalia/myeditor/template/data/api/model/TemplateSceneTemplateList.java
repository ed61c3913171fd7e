package com.taltalia.myeditor.template.data.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The templates of one category grouped by scene, as the server lists them.
 */
public class TemplateSceneTemplateList {
    @SerializedName("scenelist")
    public List<TemplateResponseScene.Scene> sceneList;
    @SerializedName("templatelist")
    public List<TemplateResponseInfo> templateInfoList;
}

package com.taltalia.myeditor.template.data.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The scenes (sub-groups) of a template category as the server lists them.
 */
public class TemplateResponseScene {
    @SerializedName("scenelist")
    public List<Scene> sceneList;

    public static class Scene {
        @SerializedName("scenecode")
        public String index;
        @SerializedName("scenename")
        public String name;
        @SerializedName("sceneicon")
        public String iconUrl;
        @SerializedName("orderno")
        public String order;
    }
}

package com.taltalia.myeditor.template.manager;

import com.taltalia.myeditor.template.data.api.model.TemplateResponseScene;

import java.util.ArrayList;
import java.util.List;

/**
 * The template scenes (sub-groups) last loaded from the server, in server order; empty until a
 * scene list has been set.
 */
public class SceneLoader {
    private static final List<TemplateResponseScene.Scene> scenes = new ArrayList<TemplateResponseScene.Scene>();

    private SceneLoader() {
    }

    public static synchronized List<TemplateResponseScene.Scene> getScenes() {
        return new ArrayList<TemplateResponseScene.Scene>(scenes);
    }

    /** Keeps the scenes of a server answer (null = none). */
    public static synchronized void setScenes(TemplateResponseScene response) {
        scenes.clear();
        if (response != null && response.sceneList != null) {
            scenes.addAll(response.sceneList);
        }
    }
}

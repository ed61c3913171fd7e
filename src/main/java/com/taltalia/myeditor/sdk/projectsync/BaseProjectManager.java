package com.taltalia.myeditor.sdk.projectsync;

import com.taltalia.myeditor.sdk.model.editor.DataItemProject;

import xiaoying.engine.storyboard.QStoryboard;

/**
 * What the screens see of a project manager (editor or slideshow): the index of the current
 * project, its storyboard and its data.
 */
public abstract class BaseProjectManager {

    /**
     * -1 means no item is current.
     */
    public int currentIndex = -1;

    public abstract QStoryboard getStoryboard();

    public abstract DataItemProject getCurrentProject();
}

package com.taltalia.myeditor.sdk.model.editor;

import com.taltalia.myeditor.sdk.projectsync.EditorModelBase;

import xiaoying.engine.storyboard.QStoryboard;

/**
 * A project of the main editor on the edit stack.
 */
public class ProjectItem extends EditorModelBase implements Cloneable {

    public ProjectItem() {
    }

    public ProjectItem(DataItemProject project, QStoryboard storyboard) {
        super(project, storyboard);
    }

    /**
     * A shallow copy: the copy shares this item's data row, storyboard and clip-model cache, so
     * releasing one releases what the other holds too.
     */
    @Override
    public ProjectItem clone() throws CloneNotSupportedException {
        return (ProjectItem) super.clone();
    }
}

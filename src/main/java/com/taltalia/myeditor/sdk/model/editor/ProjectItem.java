package com.taltalia.myeditor.sdk.model.editor;

import com.taltalia.myeditor.sdk.projectsync.EditorModelBase;

import xiaoying.engine.storyboard.QStoryboard;

/**
 * A project of the main editor on the edit stack.
 */
public class ProjectItem extends EditorModelBase {

    public ProjectItem() {
    }

    public ProjectItem(DataItemProject project, QStoryboard storyboard) {
        super(project, storyboard);
    }
}

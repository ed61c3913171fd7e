package com.taltalia.myeditor.editor.core;

import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;
import com.taltalia.myeditor.sdk.editor.cache.ClipModelCacheList;
import com.taltalia.myeditor.sdk.model.editor.ProjectItem;

import xiaoying.engine.storyboard.QStoryboard;

/**
 * The editor screen's core as EditorHost hands it to the editor's panels: the open project, its
 * storyboard and clip cache, and the stream / surface sizes the preview is laid out with.
 */
public interface EditorCore {
    MSize getEditorSize();

    QStoryboard getStoryboard();

    ClipModelCacheList getEngineService();

    void refreshEditor();

    boolean isEditorReady();

    void releaseEditor();

    EditorProjectManager getProjectData();

    ProjectItem getProjectItem();

    /** The preview surface size that fits a stream of this size into the editor area. */
    MSize computeSurfaceSize(MSize streamSize);

    MSize getStreamSize();
}

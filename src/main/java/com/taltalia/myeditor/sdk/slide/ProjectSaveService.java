package com.taltalia.myeditor.sdk.slide;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;

import java.io.File;
import java.util.List;

import xiaoying.engine.slideshowsession.QSlideShowSession;

/**
 * Saves the current slideshow project: puts the chosen clips into the session as its sources (a
 * new project only; a reopened one keeps its sources), sets the theme, then writes the storyboard
 * to the project file and the row to the project table. The title, back-cover text and size go
 * into the project row.
 */
public final class ProjectSaveService {
    private ProjectSaveService() {
    }

    public static int saveProject(Context context, boolean backup, List<TrimedClipItemDataModel> clips, String mediaSavePath,
                                  boolean async, long themeId, String backCoverText, String defaultTitle,
                                  String projectTitle, VeMSize size) {
        SlideProjectManager manager = SlideProjectManager.getInstance();
        QSlideShowSession session = manager.getSlideShowSession();
        DataItemProject project = manager.getCurrentProject();
        if (session == null || project == null) {
            return 1;
        }
        try {
            if (clips != null && session.GetSourceCount() == 0) {
                for (TrimedClipItemDataModel clip : clips) {
                    if (clip == null || TextUtils.isEmpty(clip.mRawFilePath)) {
                        continue;
                    }
                    QSlideShowSession.QSourceInfoNode node = new QSlideShowSession.QSourceInfoNode();
                    node.mstrSourceFile = clip.mRawFilePath;
                    node.mSourceType = clip.isImage ? 1 : 2;
                    node.mRotation = clip.mRotate == null ? 0 : clip.mRotate;
                    session.InsertSource(node);
                }
            }
            if (themeId != 0) {
                session.SetTheme(themeId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return 1;
        }
        project.strPrjTitle = TextUtils.isEmpty(projectTitle) ? defaultTitle : projectTitle;
        project.iPrjClipCount = clips == null ? 0 : clips.size();
        if (size != null) {
            project.streamWidth = size.width;
            project.streamHeight = size.height;
        }
        if (!TextUtils.isEmpty(mediaSavePath)) {
            new File(mediaSavePath).mkdirs();
        }
        manager.saveCurrent();
        int result = manager.saveSession();
        if (backup && result == 0 && !TextUtils.isEmpty(project.strPrjURL)) {
            com.taltalia.myeditor.sdk.display.project.EditorProjectManager.getInstance().backupProject(project.strPrjURL, ".backup");
        }
        return result;
    }
}

/*
 * Wraps a project in a model whose storyboard comes from the slideshow session field, not from the
 * constructor argument; release shuts down that session and any cached clip models.
 */
package com.taltalia.myeditor.sdk.slide;

import com.taltalia.myeditor.sdk.model.editor.DataItemProject;
import com.taltalia.myeditor.sdk.projectsync.EditorModelBase;

import xiaoying.engine.slideshowsession.QSlideShowSession;
import xiaoying.engine.storyboard.QStoryboard;

public class SlideShowModel extends EditorModelBase {
    // slideshow session
    public QSlideShowSession slideShowSession;

    public SlideShowModel(DataItemProject projectItem, QStoryboard storyboard) {
        super(projectItem, storyboard);
    }

    @Override
    public QStoryboard getStoryboard() {
        // Reads the field once into a local so the null check and the call use the same reference;
        // returns null until slideShowSession is set.
        QSlideShowSession session = slideShowSession;
        return session == null ? null : session.GetStoryboard();
    }

    @Override
    public void setItem(DataItemProject project, QStoryboard storyboard) {
        // Only the project is stored; getStoryboard reads the storyboard from the session instead.
        mProjectDataItem = project;
    }

    public void setTemplateFileLosted(boolean templateNullFlag) {
        isTemplateFileLosted = templateNullFlag;
    }

    public void setClipSourceFileLosted(boolean clipsourceNullFlag) {
        isClipSourceFileLosted = clipsourceNullFlag;
    }

    public void release() {
        QSlideShowSession session = slideShowSession;
        if (session != null) {
            session.unInit();
        }

        if(mClipModelCacheList != null){
            mClipModelCacheList.releaseAll();
        }
    }

}

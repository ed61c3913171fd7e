package com.taltalia.myeditor.sdk.projectsync;

import com.taltalia.myeditor.sdk.editor.cache.ClipModelCacheList;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;

import xiaoying.engine.storyboard.QStoryboard;

/**
 * One project on the edit stack: its data row, the engine storyboard loaded for it and the cached
 * clip models of that storyboard.
 */
public class EditorModelBase {
    public DataItemProject mProjectDataItem;
    public QStoryboard mStoryBoard;
    public ClipModelCacheList mClipModelCacheList;
    public boolean isClipSourceFileLosted = false;
    public boolean isTemplateFileLosted = false;
    protected int cacheFlag = 0;

    public EditorModelBase() {
    }

    public EditorModelBase(DataItemProject project, QStoryboard storyboard) {
        setItem(project, storyboard);
    }

    public void setItem(DataItemProject project, QStoryboard storyboard) {
        mProjectDataItem = project;
        mStoryBoard = storyboard;
    }

    public QStoryboard getStoryboard() {
        return mStoryBoard;
    }

    public int getCacheFlag() {
        return cacheFlag;
    }

    public void setCacheFlag(int flag) {
        cacheFlag = flag;
    }

    /**
     * Drops the storyboard and the cached clip models; the data row stays.
     */
    public void release() {
        if (mStoryBoard != null) {
            try {
                mStoryBoard.unInit();
            } catch (Throwable ignored) {
            }
            mStoryBoard = null;
        }
        if (mClipModelCacheList != null) {
            mClipModelCacheList.releaseAll();
        }
    }
}

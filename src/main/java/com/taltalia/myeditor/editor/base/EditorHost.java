/*
 * Shares the editing screen's state with its sub-views by delegating to an EditorCore for
 * storyboard, project and size data and to a PlayerController for playback. setEditorCore must
 * come before any storyboard, project or size accessor, since those dereference editorCore without
 * a check. The player methods instead skip silently until setPlayerController is called.
 * getClipModels, getProject and getProjectManager are aliases, and the engine's modified flag
 * links saveProjectIfModified with discardChanges.
 */
package com.taltalia.myeditor.editor.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.core.utils.AudioClipUtils;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.editor.common.EditorSession;
import com.taltalia.myeditor.editor.core.EditorCore;
import com.taltalia.myeditor.editor.player.controller.PlayerController;
import com.taltalia.myeditor.editor.service.StoryboardOpService;
import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;
import com.taltalia.myeditor.sdk.editor.cache.ClipModelCacheList;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;
import com.taltalia.myeditor.sdk.model.editor.ProjectItem;

import xiaoying.engine.storyboard.QStoryboard;

/**
 * 定义把编辑页的状态共享给各子View
 */
public class EditorHost {

    /**
     * Optional: each player method skips its call while this is null.
     */
    protected PlayerController playerController;

    /**
     * Required: the storyboard, project and size accessors dereference it without a null check.
     */
    private EditorCore editorCore;

    /** 恢复状态 */
    public void onRestoreState(Bundle savedInstanceState) {

    }

    ///////////////////////////////////
    //           核心部分               //
    ///////////////////////////////////

    public void setEditorCore(EditorCore core) {
        // No null check; passing null makes every accessor that uses the core throw.
        this.editorCore = core;
    }

    ///////////////////////////////////
    //           播放器部分             //
    ///////////////////////////////////

    public void setPlayerController(PlayerController playerController) {
        this.playerController = playerController;
    }

    /**
     * Forwards the flag unchanged; without a controller the request is dropped, not stored.
     */
    public void setPlayerFlag(int flag, boolean enabled) {
        if (playerController != null) {
            playerController.setPlayerFlag(flag, enabled);
        }
    }

    /////////////////////////////////////////////////////////////////////////
    //                        Storyboard数据相关                               //
    /////////////////////////////////////////////////////////////////////////

    public MSize getEditorSize() {
        return editorCore.getEditorSize();
    }

    public QStoryboard getStoryboard() {
        return editorCore.getStoryboard();
    }

    public ClipModelCacheList getEngineService() {
        return editorCore.getEngineService();
    }

    public void refreshEditor() {
        editorCore.refreshEditor();
    }

    public boolean isEditorReady() {
        return editorCore.isEditorReady();
    }

    public void releaseEditor() {
        // The reference is kept after release, so later accessors still reach the released core.
        editorCore.releaseEditor();
    }

    public boolean isMVProject() {
        // A missing project manager or current project yields false instead of throwing.
        if(getProjectData() != null && getProjectData().getCurrentProject() != null){
            return getProjectData().getCurrentProject().isMVPrj();
        }
        return false;
    }

    public void pausePlayer() {
        if (playerController != null) {
            playerController.onVideoPause();
        }
    }

    public void startPlayer() {
        if (playerController != null) {
            playerController.onVideoPlay();
        }
    }

    public int getCurrentIndex() {
        // Comes from the EditorSession singleton, so unlike most accessors here it does not need
        // editorCore.
        return EditorSession.getInstance().getCurrentIndex();
    }

    public void prepareSeek() {
        if (playerController != null) {
            playerController.prepareSeek();
        }
    }

    public void finishSeek() {
        if (playerController != null) {
            playerController.finishSeek();
        }
    }

    public EditorProjectManager getProjectData() {
        return editorCore.getProjectData();
    }

    public ProjectItem getProjectItem() {
        return editorCore.getProjectItem();
    }

    public MSize computeSurfaceSize(MSize streamSizeVe) {
        return editorCore.computeSurfaceSize(streamSizeVe);
    }

    public void setPlayRange(int begin, int end, boolean autoPlay, int playerFlag) {
        if(playerController != null){
            playerController.setPlayRange(begin, end, autoPlay, playerFlag);
        }
    }

    public MSize getStreamSize() {
        return editorCore.getStreamSize();
    }

    /**
     * 获取预览Surface尺寸
     */
    public MSize getSurfaceSize() {
        // Equivalent to computeSurfaceSize(getStreamSize()); both steps go through editorCore.
        return editorCore.computeSurfaceSize(this.getStreamSize());
    }

    public void setPlayerEnabled(boolean enabled) {
        if(playerController != null){
            playerController.setPlayerEnabled(enabled);
        }
    }

    /**
     * 工程有修改时保存工程
     */
    public int saveProjectIfModified(Context context) {
        // Writes only when the engine-wide modified flag is set and a current project exists,
        // saving by the project's strPrjURL.
        if (EngineContext.isProjectModified()) {
            DataItemProject project = getProjectData().getCurrentProject();
            if (project != null) {
                StoryboardOpService.savePrj(context, project.strPrjURL);
            }
        }
        // Returns 0 in every case, so callers cannot tell whether a save happened.
        return 0;
    }

    /** The clip model cache (the preview pages' name for getEngineService). */
    public ClipModelCacheList getClipModels() {
        return getEngineService();
    }

    /** The project manager (the preview pages' names for getProjectData). */
    public EditorProjectManager getProject() {
        return getProjectData();
    }

    public EditorProjectManager getProjectManager() {
        return getProjectData();
    }

    /** Whether the storyboard starts with a cover clip (the clip list shows no cover). */
    public boolean hasCoverClip() {
        // A missing storyboard yields false before the cover check runs.
        return getStoryboard() != null && AudioClipUtils.hasCover(getStoryboard());
    }

    /** Whether a theme is applied to the storyboard. */
    public boolean hasTheme() {
        QStoryboard storyboard = getStoryboard();
        // Either a non-zero theme id or a non-empty theme path counts: id 0 with an empty path
        // gives false, and id 0 with a set path gives true.
        return storyboard != null && (storyboard.getThemeId() != 0 || !TextUtils.isEmpty(storyboard.getThemePath()));
    }

    /**
     * Whether the project's audio is in place: an MV project (its theme brings the music) or a
     * storyboard that already has a music track. Otherwise the music page puts in a silent one.
     */
    public boolean isAudioReady() {
        QStoryboard storyboard = getStoryboard();
        // An MV project returns true without reading the storyboard; otherwise the storyboard must
        // exist and getEffectCount for 1 must be above zero.
        return isMVProject() || (storyboard != null && BubbleStateFactory.getEffectCount(storyboard, 1) > 0);
    }

    /**
     * Drops the editing session's unsaved changes: the project no longer counts as modified, so
     * saveProjectIfModified (and the screen's save on leaving) writes nothing.
     */
    public void discardChanges() {
        // Only the engine-wide flag is cleared; nothing else is undone here.
        EngineContext.setProjectModified(false);
    }

    public void setPlayRangeSimple(int begin, int end, boolean auto) {
        if(playerController != null){
            // Uses the three-argument overload, so unlike setPlayRange no player flag is passed.
            playerController.setPlayRange(begin, end, auto);
        }
    }

    public void setPlayerPosition(int currPos) {
        if (playerController != null) {
            // Without a controller the position is dropped.
            playerController.setPlayerPosition(currPos);
        }
    }
}

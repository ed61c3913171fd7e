/*
 * Host that exposes the player view and accepts a playback surface width and height.
 */
package com.taltalia.myeditor.editorx.controller.base;

import com.taltalia.myeditor.editorx.player.EditorPlayerView;

public interface PlayerSurfaceHost {
    EditorPlayerView getPlayerView();

    /**
     * 设置播放尺寸。
     */
    void setSurfaceSize(int width, int height);
}

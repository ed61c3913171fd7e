/*
 * Editor service through which callers reach the player: its PlayerSurface and EditorPlayerView, a
 * PlaybackPreview listener hook, a reset, and its width and height.
 */
package com.taltalia.myeditor.editorx.controller.view;

import com.taltalia.mobile.engine.project.player.PlayerSurface;
import com.taltalia.myeditor.editorx.controller.base.EditorService;
import com.taltalia.myeditor.editorx.controller.preview.PlaybackPreview;
import com.taltalia.myeditor.editorx.player.EditorPlayerView;

public interface PlayerHost extends EditorService {
    public PlayerSurface getEngineProject();

    public void setPlaybackListener(PlaybackPreview.PreviewListener previewListener);

    public void resetPlayer();

    public EditorPlayerView getPlayerView();

    public void setPlayerSize(int width, int height);
}

/*
 * Shows the clip in a full-screen player board. On create, it builds a FullScreenPlayerView bound
 * to the editor surface, hides the timeline and puts the fake layer into clip mode. The host given
 * to the view returns the current workspace and the stored color value, and toggleScale closes
 * this board through the board manager. The view's progress listener is added to the player's
 * state handlers on resume and removed when the board is shown and on destroy. On destroy, the
 * view's current progress is pushed back to the player before the view is released and the
 * timeline is shown again.
 */
package com.taltalia.myeditor.editorx.board.clip.fullscreen;

import android.content.Context;
import android.view.View;

import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.player.ObserverList;
import com.taltalia.mobile.engine.project.player.PlayerApi;
import com.taltalia.mobile.engine.project.player.PlayerStateHandler;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.editorx.controller.base.PlayerSurfaceHost;
import com.taltalia.myeditor.router.editor.studio.BoardType;

import java.util.HashMap;

public final class ClipFullScreenBoard extends BaseBoard2 {
    private FullScreenPlayerView fullScreenView;
    /**
     * Stays 0 unless the create data is an Integer.
     */
    private Integer playerForeColor = 0;

    public ClipFullScreenBoard(HashMap<Class<?>, Object> serviceMap) {
        super((HashMap) serviceMap);
    }

    /**
     * Only an Integer replaces the stored value, so null or any other type keeps the previous one;
     * for example, create data "abc" leaves 0 in place.
     */
    private final void setPlayerForeColor(Object value) {
        if (value != null && value instanceof Integer) {
            this.playerForeColor = (Integer) value;
        }
    }

    @Override
    public void onBoardCreate(Object data) {
        super.onBoardCreate(data);
        // getPosition below reads the field when it is called rather than copying it here, so it
        // always reports the latest stored value.
        setPlayerForeColor(data);
        Context viewContext = context;
        PlayerSurfaceHost editorView = editView;

        fullScreenView = new FullScreenPlayerView(viewContext, editorView, new FullScreenPlayerView.PlayerHost() {
            @Override
            public EngineProject getProject() {
                return workSpace;
            }

            @Override
            public void toggleScale() {
                // With no board manager, toggleScale does nothing and the board stays up.
                if (boardManager != null) {
                    boardManager.hideBoard(BoardType.CLIP_FULL_SCREEN_PLAYER);
                }
            }

            @Override
            public Integer getPosition(){
                return playerForeColor;
            }
        });
        // onDestroy makes the timeline visible again.
        timelineView.setVisible(false);
        fineTuneView.setMode(FakeLayerApi.FakeLayerMode.CLIP);
    }

    @Override
    protected void onBoardShown(Object data) {
        super.onBoardShown(data);

        PlayerApi playerAPI = null;
        if (workSpace != null) {
            playerAPI = workSpace.getStatus();
        }
        if (playerAPI != null) {
            ObserverList<PlayerStateHandler> set = playerAPI.getStateHandlers();

            if (set != null) {
                // The listener is removed each time the board is shown and added back in onResume.
                // If the view is missing, null is passed.
                set.unregister(fullScreenView != null ? fullScreenView.getProgressListener() : null);
            }
        }

    }

    @Override
    public void onWorkSpaceChanged(EngineProject prjDataContainer) {
        super.onWorkSpaceChanged(prjDataContainer);
    }

    @Override
    public View getView() {
        // Depends on onBoardCreate having built fullScreenView; before that, this dereference
        // throws.
        return this.fullScreenView.getContentView();
    }

    @Override
    public void onDestroy() {
        PlayerApi playerApi = null;
        if (workSpace != null) {
            playerApi = workSpace.getStatus();
        }
        if (playerApi != null) {
            // Sets the player position from the full-screen view before the listener is detached,
            // so the position is read while the view is still live.
            playerApi.setPosition(fullScreenView != null ? fullScreenView.getCurrentProgress() : null);
            ObserverList<PlayerStateHandler> set = playerApi.getStateHandlers();
            if (set != null) {
                set.unregister(fullScreenView != null ? fullScreenView.getProgressListener() : null);
            }
        }
        super.onDestroy();

        // Runs after super.onDestroy and, unlike the lines above, assumes fullScreenView was
        // created.
        fullScreenView.releasePlayerView();
        this.timelineView.setVisible(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        PlayerApi playerApi = null;
        if (workSpace != null) {
            playerApi = workSpace.getStatus();
        }
        if (playerApi != null) {
            ObserverList<PlayerStateHandler> set = playerApi.getStateHandlers();
            if (set != null) {
                // Registers again on every resume, which pairs with the unregister in
                // onBoardShown.
                set.register(fullScreenView != null ? fullScreenView.getProgressListener() : null);
            }
        }

    }
}

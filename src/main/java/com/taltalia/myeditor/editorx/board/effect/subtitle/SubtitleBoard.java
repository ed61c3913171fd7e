/*
 * Hosts a subtitle style editing view as an editor board and passes board data, workspace changes
 * and activity and board lifecycle events on to it. The view is built once in the constructor, and
 * getView returns that same instance. Board data is used only for the subtitle board type: a
 * CollageView binds the view to it, an Integer picks the first tab to show, and any other payload
 * is ignored.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle;

import android.content.Intent;
import android.view.View;

import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.board.effect.collage.view.CollageView;
import com.taltalia.myeditor.router.editor.studio.BoardType;

import java.util.HashMap;

public class SubtitleBoard extends BaseBoard2 {
    private SubtitleStyleEditView styleEditView;

    public SubtitleBoard(HashMap<Class, Object> serviceManager) {
        super(serviceManager);
        // The services and context passed here are read from the base board, so they must already
        // be set by the time the super constructor returns.
        styleEditView = new SubtitleStyleEditView(context, boardService, iTimelineApi, playerService);
    }

    @Override
    public void onBoardData(BoardType boardType, Object data) {
        if (boardType == BoardType.EFFECT_SUBTITLE) {
            if (data instanceof CollageView) {
                CollageView collageView = (CollageView) data;
                styleEditView.bind(collageView);
            } else if (data instanceof Integer) {
                Integer tabIndex = (Integer) data;
                styleEditView.setChooseFirstTab(tabIndex);
            }
        }
    }

    @Override
    public void onLoad(Object data) {
        super.onLoad(data);
    }

    @Override
    public void onHide(Object data) {
        if (styleEditView != null) {
            styleEditView.onPause();
        }
    }

    @Override
    public void setWorkspace(EngineProject workspace) {
        super.setWorkspace(workspace);
        if (styleEditView != null) {
            // The base board gets the workspace first, then the style view gets the same project.
            styleEditView.setQeWorkspace(workspace);
        }
    }

    @Override
    public View getView() {
        return styleEditView;
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        if (styleEditView != null) {
            styleEditView.onActivityPause();
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reports every activity result as not handled and passes nothing to the style view.
        return false;
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (styleEditView != null) {
            styleEditView.onActivityResume();
        }
    }

    @Override
    public boolean onBackPressed() {
        // The board takes a back press only when the style view consumes it; otherwise it returns
        // false.
        return styleEditView != null ? styleEditView.onBackPressed() : false;
    }

    @Override
    public void onDestroy() {
        if (styleEditView != null) {
            styleEditView.onDestroy();
        }
    }

    @Override
    public void onResume() {
        if (styleEditView != null) {
            styleEditView.onResume();
        }
    }
}

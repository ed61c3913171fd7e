/*
 * Hosts the scene-reordering screen as an editor board, handing its view and lifecycle to a
 * SceneOrderBoard presenter and hiding the bottom bar while the board exists. Leaving the screen,
 * by back press or by the host's confirm and tab checks, goes through applyOrder. When the order
 * has changed, applyOrder asks the user to save or discard.
 */
package com.taltalia.myeditor.editorx.board.clip.order;

import android.content.Intent;
import android.view.View;

import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.util.ExitDialogHelper;

import java.util.HashMap;

public class OrderSceneBoard extends BaseBoard2 {

    private SceneOrderBoard presenter;


    public OrderSceneBoard(HashMap<Class, Object> extTag) {
        super(extTag);
        // The host reads project on every call, so it returns the board's current project rather
        // than the one at construction.
        presenter = new SceneOrderBoard(parent, context, new SceneOrderBoard.SceneOrderHost() {
            @Override
            public boolean isSceneTabEnabled() {
                return applyOrder(false);
            }

            @Override
            public boolean onConfirm() {
                return applyOrder(true);
            }

            @Override
            public EngineProject getProject() {
                return project;
            }
        });

        bottomBar.setVisible(false);
    }

    /**
     * Returns true when the caller may go on, and with no change it reopens the scene tab if
     * needClose is set. With a change it shows the dialog and returns false; saving closes and
     * reopens the tab, and discarding only reopens it.
     */
    private boolean applyOrder(boolean needClose) {
        EditorBehaviorLogger.logExitSecondPageClick("排序");
        if (presenter != null) {
            if (presenter.hasOrderChanged()) {// 有改动
                ExitDialogHelper.showSaveDialog(this.context, new ExitDialogHelper.ExitDialogCallback() {
                    @Override
                    public void onSaveClick() {
                        if (presenter != null) {
                            presenter.closeSceneTab();
                            presenter.openSceneTab();
                        }
                    }

                    @Override
                    public void onDiscardClick() {
                        presenter.openSceneTab();
                    }
                });
                return false;
            }
            if (needClose) {

                presenter.openSceneTab();
            }
        }
        return true;
    }

    @Override
    public void onPause(Object payload) {
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public View getView() {

        return presenter.getContentView();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // The back press is always reported as handled; the dialog or the tab switch decides what
        // follows.
        applyOrder(true);
        return true;
    }

    @Override
    public void onDestroy() {
        // Restores the bottom bar hidden in the constructor.
        bottomBar.setVisible(true);

    }

    @Override
    public void onResume() {
        if (presenter != null) {
            presenter.onResume();
        }

    }


    @Override
    public void onProjectLoaded(EngineProject project) {
        // After the base board takes the new project, the presenter is told the board has
        // reopened.
        super.onProjectLoaded(project);
        if (presenter != null) {
            presenter.onBoardReopen();
        }

    }
}

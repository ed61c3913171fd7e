/*
 * Hosts the per-clip transition panel as an editor board. It builds a TransitionBoardTab2 view,
 * forwards lifecycle, intent, workspace and activity-result calls to it, and maps the view's
 * listener events onto loading, exit and close actions. Leaving goes through confirmExit, which
 * compares the controller's applied and current template paths and opens a save dialog when they
 * differ. Closing goes through showVipOrClose, which runs the transition VIP check and closes the
 * CLIP_CROSS board itself only when that check returns false. The toolbar is hidden while the
 * panel lives and shown again in onDestroy.
 */
package com.taltalia.myeditor.editorx.board.clip.transition;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.util.ExitDialogHelper;
import com.taltalia.myeditor.module.iap.VipCode;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.supertimeline.bean.TransitionBean;
import com.taltalia.myeditor.templatex.TemplateType;

import java.util.HashMap;

/**
 * 单片段转场面板，每个片段独立配置转场模板。
 * Per-clip transition panel, each clip has its own transition template configuration.
 */
public class TransitionBoardTab extends BaseBoard2 {

    /**
     * Package-visible so TransitionVipCallback can reach it; the constructor sets it, and the null
     * checks elsewhere guard later calls.
     */
    TransitionBoardTab2 transitionView;

    public TransitionBoardTab(HashMap<Class, Object> CLASS_MAP) {
        super(CLASS_MAP);
        EditorBehaviorLogger.logToolsClick(1011);
        if (fakeLayerApi != null)
            fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.LOCATION);

        transitionView = new TransitionBoardTab2(context);


        // Loading events pass through only when a loading API exists; back and confirm go through
        // the exit and close paths below.
        transitionView.setListener(new TransitionBoardTab2.TransitionBoardListener() {
            @Override
            public void showLoading() {
                if (loadingApi != null) {
                    loadingApi.showLoading();
                }
            }

            @Override
            public void hideLoading() {
                if (loadingApi != null) {
                    loadingApi.hideLoading();
                }
            }

            @Override
            public void back() {
                confirmExit(true);
            }

            @Override
            public void onConfirm() {
                showVipOrClose();
            }

            @Override
            public void notifyChanged() {
                boardService.closeBoard(BoardType.CLIP_CROSS);
            }

            @Override
            public boolean isPanelVisible() {
                // Reports the panel as visible only when confirmExit opens no save dialog; this
                // call also logs an exit click and may open that dialog.
                return !confirmExit(false);
            }
        });

        toolbarApi.setVisible(false);
    }

    /**
     * When checkVip returns true the board stays open and TransitionVipCallback receives the
     * result; otherwise the view resumes downloads and reapplies to all clips, and the board
     * closes. Either way it returns true.
     */
    private boolean showVipOrClose() {
        if (vipController.checkVip(getActivity(), new TransitionVipCallback(this), VipCode.VIP_TRANSITION)) {
            return true;
        } else {
            if (transitionView != null) {
                transitionView.resumeDownloads();
                transitionView.reapplyAllClips();
            }
            boardService.closeBoard(BoardType.CLIP_CROSS);
            return true;
        }
    }

    /**
     * Returns true only when a save dialog was shown, which happens when the applied and selected
     * paths differ. Empty paths count as the fallback asset path, so an empty path and that asset
     * path compare equal. Example: applied empty and current empty give no dialog and, with force,
     * a refresh.
     */
    private boolean confirmExit(boolean force) {
        EditorBehaviorLogger.logExitSecondPageClick("转场");
        if (transitionView != null && transitionView.controller != null) {
            String appliedPath = TextUtils.isEmpty(transitionView.controller.appliedPath) ?
                    "assets_android://videoeditor/transition/0300000000000000.xyt" :
                    transitionView.controller.appliedPath;

            String currentPath = TextUtils.isEmpty(transitionView.controller.currentPath) ?
                    "assets_android://videoeditor/transition/0300000000000000.xyt" :
                    transitionView.controller.currentPath;

            if (!TextUtils.equals(appliedPath, currentPath)) {
                ExitDialogHelper.showSaveDialog(context, new ExitDialogHelper.ExitDialogCallback() {
                    @Override
                    public void onSaveClick() {
                        if (transitionView != null) {
                            transitionView.pauseDownloads();
                            transitionView.refresh();
                        }
                    }

                    // Discarding leads into the same VIP check and close path as confirming.
                    @Override
                    public void onDiscardClick() {
                        showVipOrClose();
                    }
                });
                return true;
            } else {
                if (force) {
                    transitionView.refresh();
                }
            }
        }
        return false;
    }

    @Override
    public void onReceiveData(Object aObject) {
        super.onReceiveData(aObject);
        // An object of neither kind, or an apply call that returns false, ends in onBackPressed,
        // which is the exit check with force.
        if (aObject instanceof TransitionBean) {
            if (transitionView.applyTransitionFile(((TransitionBean) aObject).transitionPath)) {
                return;
            }
        } else if (aObject instanceof TransitionItem) {
            if (transitionView.applyTemplateFromIntent((TransitionItem) aObject)) {
                return;
            }
        }
        onBackPressed();
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void onUpdateData(Object aObject) {
        super.onUpdateData(aObject);
    }

    @Override
    public void onIntentInfo(EditorIntentInfo2 pEditorIntentInfo) {
        super.onIntentInfo(pEditorIntentInfo);
        if (transitionView != null) {
            transitionView.onNewIntent(pEditorIntentInfo);
        }
    }

    @Override
    public void onWorkSpaceReady(EngineProject pQeWorkSpace) {
        super.onWorkSpaceReady(pQeWorkSpace);
        transitionView.setQeWorkSpace(pQeWorkSpace);
    }

    @Override
    public View getView() {
        return transitionView.getContentView();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("TransitionTab", "onActivityResult requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
        // Only the transition request code is handled. A missing intent or an empty TEMPLATE_CODE
        // returns false, and the group code is only logged.
        if (requestCode == TemplateType.TRANSITION.getTypeId()) {
            if (data == null) {
                return false;
            }
            String stringExtra = data.getStringExtra("TEMPLATE_GROUP_CODE");
            String stringExtra2 = data.getStringExtra("TEMPLATE_CODE");
            Log.d("TransitionTab", "onActivityResult groupCode=" + stringExtra + ",templateCode=" + stringExtra2);
            if (TextUtils.isEmpty(stringExtra2)) {
                return false;
            }
            transitionView.loadTemplates(stringExtra2);
            return true;
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Always consumes the back press; the board is not closed here directly.
        confirmExit(true);
        return true;
    }

    @Override
    public void onDestroy() {
        // Undoes the constructor's setup: releases the view, shows the toolbar again, resets the
        // fake layer mode and hides any loading indicator.
        super.onDestroy();
        if (transitionView != null) {
            transitionView.releaseAll();
        }
        if (toolbarApi != null) {
            toolbarApi.setVisible(true);
        }
        if (fakeLayerApi != null) {
            fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.LOCATION);
        }
        if (loadingApi != null) {
            loadingApi.hideLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (transitionView != null) {
            transitionView.onResume();
        }
    }

}

/*
 * Hosts the cover-selection panel, a CoverSelectBoard2, as an editor board and turns its callbacks
 * into cover changes on the project. The constructor builds the panel, hides the tip view and puts
 * the timeline into clip-cover mode. bindArgs attaches boardCallback, so the panel has no listener
 * until then. A frame choice sets the cover from the player position at once. An import choice
 * crops a bitmap on an IO thread and applies it on the main thread. Both choices close the board,
 * and onDestroy restores the tip view and switches back to the CLIP board.
 */
package com.taltalia.myeditor.editorx.board.clip.cover;

import android.graphics.Bitmap;
import android.view.View;

import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.db.ProjectDatabase;
import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.mobile.engine.project.util.ProjectFactory;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.util.ClipCoverUtils;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.supertimeline.listener.ToolbarListener;
import com.taltalia.myeditor.supertimeline.view.BaseSuperTimeLine;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.HashMap;

public class CoverSelectBoard extends BaseBoard2 {

    /**
     * Supplies the board's view and the cropped bitmap, and is given the project through
     * setWorkSpace.
     */
    private CoverSelectBoard2 cropPanel;

    public CoverSelectBoard(HashMap<Class, Object> services) {
        super(services);
        // Reads context, boardSwitcher and coverController, which are inherited from BaseBoard2
        // and read here right after super returns.
        cropPanel = new CoverSelectBoard2(context, boardSwitcher, coverController);
        tipView.setVisible(false);
        iTimelineApi.setState(BaseSuperTimeLine.TimelineState.Clip_Cover);
        iTimelineApi.setToolbarButton(ToolbarListener.ToolbarButton.L82_NO_TOP);
    }

    private void backToSelect() {
        if (boardSwitcher != null) {
            EditorBehaviorLogger.logCoverCancel();
            // The cancel is logged only when a switcher exists to close the board, so a log entry
            // always comes with a close.
            boardSwitcher.closeBoard(BoardType.CLIP_COVER_SELECT);
        }
    }

    /**
     * Finds the project row by its URL and stamps the current time, formatted by ProjectFactory;
     * when no row matches, nothing is written.
     */
    private void updateModifiedTime() {
        if (project == null) return;
        ProjectEntity projectEntity = ProjectDatabase.getInstance().getProjectDao().findByUrl(project.getProjectUrl());
        if (projectEntity != null) {
            projectEntity.modifiedTime = ProjectFactory.formatDate(new Date());
            ProjectDatabase.getInstance().getProjectDao().update(projectEntity);
        }
    }

    /**
     * The only listener handed to the panel; bindArgs attaches it.
     */
    private CoverSelectBoard2.CoverSelectListener boardCallback = new CoverSelectBoard2.CoverSelectListener() {
        @Override
        public void onCloseRequested() {
            backToSelect();
        }

        @Override
        public void onFrameModeChanged(boolean isFrame) {
            // Returns before logging when any collaborator is missing, so the done event and the
            // time stamp happen only for a choice that can be applied.
            if (boardSwitcher == null || coverController == null || project == null) return;
            EditorBehaviorLogger.logCoverDone(isFrame ? "video_frame" : "import");
            updateModifiedTime();
            if (isFrame) {
                // The frame cover is taken at the current playback position and the board closes
                // right away; the import branch closes only once its bitmap arrives.
                coverController.setFrameCover(project.getStatus().getPlayerState().getCurrentPosition(), true);
                boardSwitcher.closeBoard(BoardType.CLIP_COVER_SELECT);
            } else {
                saveCropBitmap();
            }
        }

        @Override
        public void onStateChanged(boolean show) {
            if (bottomBar != null) {
                bottomBar.setShow(show);
            }
        }

        @Override
        public EngineProject getProject() {
            return project;
        }
    };

    /**
     * Crops on the IO scheduler and hands the result to the main thread, where the cover
     * controller and board switcher are used.
     */
    private void saveCropBitmap() {
        if (cropPanel == null) return;
        Single.just(true)
                .observeOn(Schedulers.io()).map(new Function<Boolean, Bitmap>() {
            @Override
            public Bitmap apply(Boolean aBoolean) throws Exception {
                Bitmap cropBitmap = null;
                // Checked again because this runs later on the IO thread.
                if (cropPanel != null) {
                    cropBitmap = cropPanel.getCropBitmap();
                }
                return cropBitmap;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (rxHelper != null) {
                            // Registers the subscription with rxHelper so it is tracked together
                            // with the board's other work.
                            rxHelper.add(d);
                        }
                    }

                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // A null crop leaves the board open and the cover unchanged.
                        if (bitmap == null || coverController == null || boardSwitcher == null) return;
                        // 更新封面被选中的状态
                        ClipCoverUtils.updateCoverChooseState(project);
                        coverController.setImageCover(true, bitmap);
                        boardSwitcher.closeBoard(BoardType.CLIP_COVER_SELECT);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the board stays open.
                        LogUtilsV2.d("CoverSelectTab : saveCropBitmap getCropBitmap error, onError msg = " + e.getMessage());
                    }
                });
    }

    private void setWorkSpace(EngineProject project) {
        if (cropPanel != null) {
            cropPanel.setWorkSpace(project);
        }
    }

    /* 生命周期 */
    @Override
    public void onProjectChanged(EngineProject project) {
        super.onProjectChanged(project);
        // The base class handles the project first, then it is forwarded to the panel.
        setWorkSpace(project);
    }

    @Override
    public void bindArgs(Object arg) {
        super.bindArgs(arg);
        cropPanel.setListener(boardCallback);
    }

    @Override
    public View getView() {
        return cropPanel.getContentView();
    }

    @Override
    public boolean onBackPressed() {
        // Always consumes the back press. The panel's back closes the board through
        // onCloseRequested, which logs the cancel once.
        if (cropPanel != null) {
            cropPanel.onBackPressed();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the constructor's hiding of the tip view.
        tipView.setVisible(true);
        if (cropPanel != null) {
            cropPanel.onDestroy();
        }
        // Hands control back to the CLIP board once the panel is torn down.
        boardSwitcher.switchBoard(BoardType.CLIP, BoardType.CLIP_COVER_SELECT, null);
    }
}

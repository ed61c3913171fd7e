/*
 * Runs the picture-in-picture blend-mode board. On bindData it finds the pip model in the
 * workspace, records the blend path and intensity it opened with, clones a backup, and builds a
 * PipMixTab whose callback sends panel choices through PipMixModels.applyPipMix. attachWorkSpace
 * registers PipMixObserver and a player-state handler that switches the fake layer mode on pause
 * and stop, and onDestroy removes both. Leaving goes through tryExit or confirmExit. They compare
 * the panel's current values with the opening ones and either close at once or show a save/discard
 * dialog.
 */
package com.taltalia.myeditor.editorx.board.effect.mix;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.modify.ModifyRefreshListener;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.mobile.engine.project.player.ObserverList;
import com.taltalia.mobile.engine.project.player.PlayerApi;
import com.taltalia.mobile.engine.project.player.PlayerStateHandler;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.controller.title.TitleController;
import com.taltalia.myeditor.editorx.util.ExitDialogHelper;
import com.taltalia.myeditor.router.editor.studio.BoardType;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PipMixBoard extends BaseBoard2 {

    /**
     * Tag passed with the engine handle's onAudioChanged, onTextChanged and onPathChanged
     * notifications.
     */
    private final String tag = "Pip_Mix_Tab";

    private final PlayerStateHandler seekListener;
    private ChangeListener workSpaceObserver;
    private PipMixTab panel;
    /**
     * Intensity (alphaOverlay) the pip had when the board opened. It is null when no pip model was
     * found; then isModified reports a change as soon as the panel holds a progress value, and
     * discard has nothing to apply.
     */
    private Integer initialDegree;
    private EffectDataModel pipModel;
    /**
     * Clone taken in bindData and handed by PipMixModels.applyPipMix as the undo state; while it
     * is null, applyPipMix returns without applying anything.
     */
    private EffectDataModel pipModelBackup;
    /**
     * Blend path the pip opened with; isModified compares against it and discard restores it.
     */
    private String currentPath;
    private PipMixModels mixModels;
    /**
     * A title click takes the same exit path as the back key, including the save dialog when
     * something changed.
     */
    private final TitleController.TitleClickListener titleListener = new TitleController.TitleClickListener() {
        @Override
        public final void onClick() {
            handleBackPressed(PipMixBoard.this);
        }
    };

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // A new PipMixModels on each bind; it has no fields, so it serves only as the path/index
        // table and the apply helper.
        mixModels = new PipMixModels();
        if (data instanceof EffectDataModel) {
            // Looks the pip up again in the workspace's audio model by the passed model's unique
            // id and group id; for any other data, pipModel keeps whatever it held before.
            pipModel = workSpace.getAudioModel().getEffectModel(
                    ((EffectDataModel) data).getUniqueId(),
                    ((EffectDataModel) data).groupId);
        }
        prepareBoard();

        fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.SELECT_NO_ACTION);

        // The path stored on the model is preferred. When it is empty, the path is read from the
        // engine storyboard and written back into mPipMixInfo, so later reads of the model agree
        // with currentPath.
        currentPath = pipModel != null && pipModel.mPipMixInfo != null ? pipModel.mPipMixInfo.getPath() : null;
        if (TextUtils.isEmpty(currentPath)) {
            currentPath = mixModels != null ? mixModels.resolveMixPath(workSpace, pipModel) : null;
            if (pipModel != null && pipModel.mPipMixInfo != null) {
                pipModel.mPipMixInfo.setPath(currentPath);
            }
        }
        initialDegree = pipModel != null ? pipModel.alphaOverlay : null;

        try {
            // Taken before the panel is built, so it captures the pip as it was before any panel
            // change.
            pipModelBackup = pipModel != null ? pipModel.clone() : null;
        } catch (CloneNotSupportedException e) {
            String logPrefix = "PipMixTab : clone error msg : ";
            CharSequence errorMessage = (CharSequence) e.getMessage();
            LogUtilsV2.d(logPrefix + errorMessage);
        }

        Context boardContext = this.context;
        Intrinsics.checkNotNullExpressionValue(boardContext, "context");
        (panel = new PipMixTab(boardContext, (PipMixTab.Callback) (new PipMixTab.Callback() {
            @Override
            public boolean canClose() {
                // True only when nothing changed; otherwise the save dialog is shown and closing
                // is refused.
                return checkExit(PipMixBoard.this);
            }

            @Override
            public void onClose() {
                BoardManager board = getBoardManager(PipMixBoard.this);
                if (board != null) {
                    board.hideBoard(BoardType.EFFECT_PIP_MIX);
                }

            }

            @Override
            public boolean isRightEnabled() {
                // The right button is enabled exactly when isModified reports a change.
                return checkModified(PipMixBoard.this);
            }

            @Override
            public void onLeftClick() {
                PipMixBoard.this.onBackPressed();
            }

            @Override
            public EffectDataModel getEffectDataModel() {
                return getPipModel(PipMixBoard.this);
            }

            @Override
            public Integer getIndexByPath(String path) {
                Intrinsics.checkNotNullParameter(path, "path");
                PipMixModels models = getMixModels(PipMixBoard.this);
                // Paths outside the table map to index 0, so the panel falls back to the first
                // blend mode.
                return models != null ? models.getModelIndex(path) : null;
            }

            @Override
            public void applyPipMix(int position, int degree, boolean supportUndo) {
                LogUtilsV2.d("PipMixTab : onModelChange position = " + position);
                PipMixModels models = getMixModels(PipMixBoard.this);
                if (models != null) {
                    // Positions outside 0 to 11 give no path, and nothing is applied.
                    String it = models.getModelPath(position);
                    PipMixBoard board;
                    if (it != null) {
                        board = PipMixBoard.this;
                        applyPipMixPath(board, it, degree, supportUndo);
                    }
                }

            }
        }))).initData();
    }

    public static final PipMixModels getMixModels(PipMixBoard $this) {
        return $this.mixModels;
    }

    public static final void applyPipMixPath(PipMixBoard $this, String it, int degree, boolean supportUndo) {
        $this.updatePipMixModel(it, degree, supportUndo);
    }

    public static final EffectDataModel getPipModel(PipMixBoard $this) {
        return $this.pipModel;
    }

    @Override
    public void attachWorkSpace(EngineProject workSpace) {
        super.attachWorkSpace(workSpace);
        // Stored before the registrations below, which all read the field.
        this.workSpace = workSpace;
        EngineProject workSpace1 = this.workSpace;
        if (workSpace1 != null) {
            // Paired with removeListener in onDestroy.
            workSpace1.addListener(workSpaceObserver);
        }
        EngineProject workSpace2 = this.workSpace;
        if (workSpace2 != null) {
            ModifyRefreshListener model = workSpace2.getEngineHandle();
            if (model != null) {
                model.onAudioChanged(this.tag);
            }
        }

        EngineProject workSpace3 = this.workSpace;
        if (workSpace3 != null) {
            PlayerApi player = workSpace3.getStatus();
            if (player != null) {
                ObserverList<PlayerStateHandler> stateHandlers = player.getStateHandlers();
                if (stateHandlers != null) {
                    // Paired with unregister in onDestroy.
                    stateHandlers.register(seekListener);
                }
            }
        }
    }

    public static final EngineProject getWorkSpace(PipMixBoard $this) {
        return $this.workSpace;
    }

    public static final boolean checkModified(PipMixBoard $this) {
        return $this.isModified();
    }

    @Override
    public View getView() {
        View view;
        if (panel != null) {
            view = panel.getContentView();
        } else {
            view = null;
        }
        return view;
    }

    @Override
    public boolean onBackPressed() {
        // True when the press is consumed by showing the save dialog, false after the board was
        // closed directly.
        return tryExit();
    }

    public static final BoardManager getBoardManager(PipMixBoard $this) {
        return $this.boardManager;
    }

    public static final boolean checkExit(PipMixBoard $this) {
        return $this.confirmExit();
    }

    private final boolean tryExit() {
        EditorBehaviorLogger.logExitSecondPageClick("混合模式");
        // Unchanged board: close and reset the title without asking.
        if (!this.isModified()) {
            this.boardManager.hideBoard(BoardType.EFFECT_PIP_MIX);
            this.titleController.resetTitle();
            return false;
        }
        this.showDialog();
        return true;
    }

    public static final String getTag(PipMixBoard $this) {
        return $this.tag;
    }

    /**
     * Unlike tryExit, it never hides the board itself; the caller closes when this returns true.
     */
    private final boolean confirmExit() {
        boolean modified = this.isModified();
        if (modified) {
            this.showDialog();
        }
        return !modified;
    }

    // 面板上的强度或混合模式与进入时不同即视为已修改
    private final boolean isModified() {
        Integer progress;
        if (panel != null) {
            progress = panel.getProgress();
        } else {
            progress = null;
        }

        String path;
        if (panel != null) {
            // The selected index is turned back into a path so it can be compared with
            // currentPath; an index outside 0 to 11 gives null.
            Integer selectedIndex = panel.getSelectedIndex();
            if (selectedIndex != null) {
                path = mixModels != null ? mixModels.getModelPath(selectedIndex) : null;
            } else {
                path = null;
            }
        } else {
            path = null;
        }

        // Either side may be null. No panel means null progress and null path, and
        // Intrinsics.areEqual and the case-sensitive StringsKt.equals treat two nulls as equal.
        // Example: opened at index 2 with intensity 80, a panel now at index 2 and 60 gives true.
        return !Intrinsics.areEqual(progress, initialDegree) || !StringsKt.equals(path, currentPath, false);
    }

    /**
     * Passes the board's workspace, live model and backup to PipMixModels.applyPipMix; it does
     * nothing before bindData has created mixModels.
     */
    private final void updatePipMixModel(String path, int degree, boolean supportUndo) {
        LogUtilsV2.d("PipMixTab : updatePipMixModel path = " + path + " , degree = " + degree);
        PipMixModels models;
        if (mixModels != null) {
            models = mixModels;
            EngineProject project = workSpace;
            models.applyPipMix(project, pipModel, pipModelBackup, path, degree, supportUndo);
        }

    }

    public static final TitleController getTitleController(PipMixBoard $this) {
        return $this.titleController;
    }

    private final void showDialog() {
        Context context ;
        // The dialog uses the panel view's context, which is null while there is no panel or
        // content view.
        if (panel != null) {
            View contentView = panel.getContentView();
            if (contentView != null) {
                context = contentView.getContext();
            } else {
                context = null;
            }
        } else {
            context = null;
        }

        ExitDialogHelper.showSaveDialog(context,
                (ExitDialogHelper.ExitDialogCallback) (new ExitDialogHelper.ExitDialogCallback() {
                    @Override
                    public void onSaveClick() {
                        // Save keeps what the panel already applied: it only notifies the engine
                        // handle, then resets the title and closes. checkNotNullExpressionValue
                        // throws when no workspace is attached.
                        EngineProject project = getWorkSpace(PipMixBoard.this);
                        Intrinsics.checkNotNullExpressionValue(project, "iQeWorkSpace");
                        project.getEngineHandle().onTextChanged(getTag(PipMixBoard.this));
                        getTitleController(PipMixBoard.this).resetTitle();
                        getBoardManager(PipMixBoard.this).hideBoard(BoardType.EFFECT_PIP_MIX);
                    }

                    @Override
                    public void onDiscardClick() {
                        // Discard puts back the blend mode and intensity the board opened with,
                        // with no undo step, then closes. A pip with no mode yet gets the first
                        // (normal) one, as the panel shows it. Without a model nothing is applied.
                        PipMixModels models = getMixModels(PipMixBoard.this);
                        if (models != null && initialDegree != null) {
                            applyPipMixPath(PipMixBoard.this, models.getModelPath(models.getModelIndex(currentPath)), initialDegree, false);
                        }

                        getBoardManager(PipMixBoard.this).hideBoard(BoardType.EFFECT_PIP_MIX);
                        getTitleController(PipMixBoard.this).resetTitle();
                    }
                }));
    }

    public static final PipMixTab getPanel(PipMixBoard $this) {
        return $this.panel;
    }

    public static final boolean handleBackPressed(PipMixBoard $this) {
        return $this.tryExit();
    }

    @Override
    public boolean isMultiSelectAllowed() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // releaseBoard runs after the base teardown; the steps below undo what attachWorkSpace
        // registered.
        this.releaseBoard();
        EngineProject project = this.workSpace;
        if (project != null) {
            project.removeListener(workSpaceObserver);
            PlayerApi player = project.getStatus();
            if (player != null && player.getStateHandlers() != null) {
                player.getStateHandlers().unregister(seekListener);
            }
            ModifyRefreshListener refreshListener = project.getEngineHandle();
            if (refreshListener != null) {
                refreshListener.onPathChanged(this.tag);
            }
        }

    }

    public static final FakeLayerApi getModeController(PipMixBoard $this) {
        return $this.fakeLayerApi;
    }

    @Override
    public void onResume() {
        super.onResume();
        iTimelineApi.getSelectApi().select(null);
    }


    public PipMixBoard(HashMap<Class<?>, Object> params) {
        super(params);
        // A shared singleton, so every board instance adds and removes the same listener object.
        this.workSpaceObserver = (ChangeListener) PipMixObserver.INSTANCE;
        // A playback pause sets the fake layer to NULL, and a stop sets it back to
        // SELECT_NO_ACTION, the mode bindData starts with; start and seek leave it unchanged.
        this.seekListener = (PlayerStateHandler) (new PlayerStateHandler() {
            @Override
            public void onStop(int step, PlayerApi.PlayEvent.PlaySource seekBoy) {
                Intrinsics.checkNotNullParameter(seekBoy, "seekBoy");
                getModeController(PipMixBoard.this).setMode(FakeLayerApi.FakeLayerMode.SELECT_NO_ACTION);
            }

            @Override
            public void onStart(int step, PlayerApi.PlayEvent.PlaySource seekBoy) {
                Intrinsics.checkNotNullParameter(seekBoy, "seekBoy");
            }

            @Override
            public void onSeek(int step, PlayerApi.PlayEvent.PlaySource seekBoy) {
                Intrinsics.checkNotNullParameter(seekBoy, "seekBoy");
            }

            @Override
            public void onPause(int step, PlayerApi.PlayEvent.PlaySource seekBoy) {
                Intrinsics.checkNotNullParameter(seekBoy, "seekBoy");
                getModeController(PipMixBoard.this).setMode(FakeLayerApi.FakeLayerMode.NULL);
            }
        });
    }
}

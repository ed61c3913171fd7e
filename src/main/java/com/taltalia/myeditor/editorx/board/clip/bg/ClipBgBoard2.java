/*
 * Hosts the clip background panel inside the editor. The constructor wires the panel's selection
 * callbacks to applyClipBg, which sends a ClipBgUpdate for the clip under the current time to the
 * engine project. bindWorkSpace must run before any selection takes effect. It stores the project,
 * registers a player listener that refreshes the panel's selection when playback settles on a
 * different normal clip, and snapshots that clip's background as both baseline and working value.
 * Leaving by back or by the panel's finish compares the two, then either shows a save/discard
 * dialog or hides the board at once.
 */
package com.taltalia.myeditor.editorx.board.clip.bg;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.clip.ClipBgData;
import com.taltalia.mobile.engine.model.clip.ClipPosition;
import com.taltalia.mobile.engine.modify.ModifyRefreshListener;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.clip.TimelineClips;
import com.taltalia.mobile.engine.project.media.MediaInfo;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.mobile.engine.project.player.ObserverList;
import com.taltalia.mobile.engine.project.player.PlayerApi;
import com.taltalia.mobile.engine.project.player.PlayerStateHandler;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.board.clip.ClipEventLogger;
import com.taltalia.myeditor.editorx.board.clip.ClipPositionHelper;
import com.taltalia.myeditor.editorx.board.clip.ratio.RatioRepository;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.util.ExitDialogHelper;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.sdk.clipedit.ClipBgUpdate;
import com.taltalia.myeditor.templatex.TemplateType;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ClipBgBoard2 extends BaseBoard2 {
    /**
     * Panel view holding the background options. It receives the project in bindWorkSpace and is
     * released in onDestroy.
     */
    private ClipBgBoard bgSubView;
    /**
     * Per-instance key, "Bg_" plus the creation time in millis. The same key goes to the engine
     * handle on bind (onAudioChanged), on save (onTextChanged) and on destroy (onPathChanged).
     */
    private final String sourceKey;
    private EngineProject workSpace;
    /**
     * Working background. Only applyClipBg calls with recordCurrent true replace it, and those
     * same calls send it as the previous value.
     */
    private ClipBgData clipBgData;
    /**
     * Baseline captured in bindWorkSpace; hasUnsavedBgChange compares the working value against
     * it.
     */
    private ClipBgData originalBgData;

    /**
     * Player listener registered in bindWorkSpace and unregistered in onDestroy.
     */
    private PlayerStateHandler seekListener;
    private ChangeListener operateListener;

    public ClipBgBoard2(HashMap<Class<?>, Object> hashMap) {
        super(hashMap);
        this.bgSubView = new ClipBgBoard(this.context, this.vipController);
        this.sourceKey = "Bg_" + System.currentTimeMillis();
        this.bgSubView.setEditor(new BgSubViewListener() {
            @Override
            public void onClipBgSelected(ClipBgData bgData) {
                // A ready-made background counts as coming from source, is always recorded, and
                // carries no template id.
                applyClipBg(bgData, null, true, true, false);
            }

            @Override
            public void onLocalBgSelected(String templateId, String pickedUrl, int blurValue, boolean isFromSource, boolean needSeek) {
                // Local picks carry the URL with an empty color array. needSeek becomes
                // applyClipBg's recordCurrent flag, so false applies the background without
                // updating the cached one.
                ClipBgData clipBgData = new ClipBgData(false, new int[0], 0, blurValue, false, pickedUrl);
                applyClipBg(clipBgData, templateId, isFromSource, needSeek, false);
            }

            @Override
            public void onColorBgSelected(String templateId, int[] colorList, int blurValue, boolean isFromSource, boolean pause, boolean resume) {
                // Here pause decides whether the change is recorded, and resume is forwarded into
                // the ClipBgUpdate.
                ClipBgData clipBgData = new ClipBgData(true, colorList, blurValue, 0, false, null);
                applyClipBg(clipBgData, templateId, isFromSource, pause, resume);
            }

            @Override
            public void onTemplateBgSelected(String templateId, int blurValue, boolean isFromSource, boolean needSeek) {
                // Same shape as a local pick but with no URL, so only the template id identifies
                // the background.
                ClipBgData clipBgData = new ClipBgData(false, new int[0], 0, blurValue, false, null);
                applyClipBg(clipBgData, templateId, isFromSource, needSeek, false);
            }

            @Override
            public void onClipChanged() {
                // Hides the board first, so it closes even when no clip is found below and the log
                // call is skipped.
                ClipBgBoard2.this.boardManager.hideBoard(BoardType.CLIP_BG);

                // Needs a bound project; Intrinsics.checkNotNull throws if it is missing.
                EngineProject engineProject = ClipBgBoard2.this.workSpace;
                Intrinsics.checkNotNull(engineProject);
                MediaInfo mediaInfo = engineProject.getEffectModel();
                Intrinsics.checkNotNullExpressionValue(mediaInfo, "qeWorkSpace!!.storyboardAPI");
                VeMSize veMSize = mediaInfo.getCanvasSize();
                // Width over height as a float. A 1080x1920 canvas gives 0.5625, which
                // RatioRepository turns into a label.
                float canvasRatio = 1.0f * veMSize.width / veMSize.height;
                ClipPositionHelper.ClipLocation opClipModel = ClipPositionHelper.findClipAtCurrentProgress(ClipBgBoard2.this.workSpace);
                if (opClipModel == null) {
                    return;
                }
                Intrinsics.checkNotNullExpressionValue(opClipModel, "OpClipWrapper.getOpClipM\u2026el(qeWorkSpace) ?: return");
                ClipBgData clipBgData = opClipModel.clip.convertClipBgData();
                Intrinsics.checkNotNullExpressionValue(clipBgData, "clipBgData");
                // Only the first two entries of the event text reach the log call, so the array
                // must hold at least two.
                String[] eventTexts = clipBgData.getBGEventText();
                ClipEventLogger.logVideoSizeModify(RatioRepository.INSTANCE.getRatioLabel(canvasRatio), eventTexts[0], eventTexts[1]);
            }

            @Override
            public ClipBgData getClipBgData() {
                // Before any recorded change, reads the clip at the current progress fresh on each
                // call. Returns null when unbound or when no clip is found.
                if (ClipBgBoard2.this.clipBgData == null && ClipBgBoard2.this.workSpace != null) {
                    ClipPositionHelper.ClipLocation opClipModel = ClipPositionHelper.findClipAtCurrentProgress(ClipBgBoard2.this.workSpace);
                    if (opClipModel != null) {
                        return opClipModel.clip.convertClipBgData();
                    }
                }
                return ClipBgBoard2.this.clipBgData;
            }

            @Override
            public boolean canFinish() {
                // confirmDiscardChanges returns true on both branches, so this always yields
                // false. Calling it shows the save dialog or hides the board as a side effect.
                return !ClipBgBoard2.this.confirmDiscardChanges();
            }

            @Override
            public boolean isFullscreen() {
                return false;
            }
        });
        // Refreshes the selection whenever playback lands on a different clip.
        this.seekListener = new PlayerStateHandler() {
            // Last normal clip seen by pause, seek or stop. All three share it, so a seek followed
            // by a stop on another clip still triggers a refresh.
            private ClipModelV2 lastClip;

            @Override
            public void onStart(int time, PlayerApi.PlayerCore.PlaySource seekBoy) {
                // Starting playback changes nothing; only pause, seek and stop compare clips.
                Intrinsics.checkNotNullParameter(seekBoy, "seekBoy");
            }

            @Override
            public void onPause(int time, PlayerApi.PlayerCore.PlaySource seekBoy) {
                Intrinsics.checkNotNullParameter(seekBoy, "seekBoy");
                EngineProject engineProject = ClipBgBoard2.this.workSpace;
                Intrinsics.checkNotNull(engineProject);
                TimelineClips timelineSource = engineProject.getTimelineModel();
                ClipPosition clipPosition = timelineSource.getClipPositionAtTime(time);
                // Positions on non-normal clip types are ignored and leave lastClip unchanged.
                if (clipPosition.mClipType != ClipModelV2.ClipType.NORMAL) {
                    return;
                }
                EngineProject engineProject2 = ClipBgBoard2.this.workSpace;
                Intrinsics.checkNotNull(engineProject2);
                TimelineClips timelineSource2 = engineProject2.getTimelineModel();
                Intrinsics.checkNotNullExpressionValue(timelineSource2, "qeWorkSpace!!.clipAPI");
                List<ClipModelV2> clipList = timelineSource2.getVideoClips();
                Integer index = clipPosition.index;
                Intrinsics.checkNotNullExpressionValue(index, "clipPosition.index");
                // clipPosition.index is used directly on the video clip list, so it must fall
                // inside that list.
                ClipModelV2 clipByProgress = clipList.get(index);
                // The first event only records the clip. A refresh happens only when the unique id
                // differs from the last one, as when moving from clip A to clip B, not when
                // staying within A.
                if (this.lastClip != null) {
                    ClipModelV2 clipModelV2 = this.lastClip;
                    Intrinsics.checkNotNull(clipModelV2);
                    Intrinsics.checkNotNullExpressionValue(clipByProgress, "clipByProgress");
                    if (!TextUtils.equals((CharSequence)clipModelV2.getUniqueId(), clipByProgress.getUniqueId())) {
                        LogUtilsV2.i("onPlayerStop ===> ");
                        bgSubView.refreshSelection();
                    }
                }
                this.lastClip = clipByProgress;
            }

            @Override
            public void onSeek(int time, PlayerApi.PlayerCore.PlaySource seekBoy) {
                // Same clip comparison as onPause, run when the player seeks.
                Intrinsics.checkNotNullParameter(seekBoy, "seekBoy");
                EngineProject engineProject = ClipBgBoard2.this.workSpace;
                Intrinsics.checkNotNull(engineProject);
                TimelineClips timelineSource = engineProject.getTimelineModel();
                ClipPosition clipPosition = timelineSource.getClipPositionAtTime(time);
                if (clipPosition.mClipType != ClipModelV2.ClipType.NORMAL) {
                    return;
                }
                EngineProject engineProject2 = ClipBgBoard2.this.workSpace;
                Intrinsics.checkNotNull(engineProject2);
                TimelineClips timelineSource2 = engineProject2.getTimelineModel();
                Intrinsics.checkNotNullExpressionValue(timelineSource2, "qeWorkSpace!!.clipAPI");
                List<ClipModelV2> clipList = timelineSource2.getVideoClips();
                Integer index = clipPosition.index;
                Intrinsics.checkNotNullExpressionValue(index, "clipPosition.index");
                ClipModelV2 clipByProgress = clipList.get(index);
                if (this.lastClip != null) {
                    ClipModelV2 clipModelV2 = this.lastClip;
                    Intrinsics.checkNotNull(clipModelV2);
                    Intrinsics.checkNotNullExpressionValue(clipByProgress, "clipByProgress");
                    if (!TextUtils.equals((CharSequence)clipModelV2.getUniqueId(), clipByProgress.getUniqueId())) {
                        LogUtilsV2.i("onPlayerStop ===> ");
                        bgSubView.refreshSelection();
                    }
                }
                this.lastClip = clipByProgress;
            }

            @Override
            public void onStop(int time, PlayerApi.PlayerCore.PlaySource seekBoy) {
                // Same clip comparison as onPause, run when the player stops.
                Intrinsics.checkNotNullParameter(seekBoy, "seekBoy");
                EngineProject engineProject = ClipBgBoard2.this.workSpace;
                Intrinsics.checkNotNull(engineProject);
                TimelineClips timelineSource = engineProject.getTimelineModel();
                ClipPosition clipPosition = timelineSource.getClipPositionAtTime(time);
                if (clipPosition.mClipType != ClipModelV2.ClipType.NORMAL) {
                    return;
                }
                EngineProject engineProject2 = ClipBgBoard2.this.workSpace;
                Intrinsics.checkNotNull(engineProject2);
                TimelineClips timelineSource2 = engineProject2.getTimelineModel();
                Intrinsics.checkNotNullExpressionValue(timelineSource2, "qeWorkSpace!!.clipAPI");
                List<ClipModelV2> clipList = timelineSource2.getVideoClips();
                Integer index = clipPosition.index;
                Intrinsics.checkNotNullExpressionValue(index, "clipPosition.index");
                ClipModelV2 clipByProgress = clipList.get(index);
                if (this.lastClip != null) {
                    ClipModelV2 clipModelV2 = this.lastClip;
                    Intrinsics.checkNotNull(clipModelV2);
                    Intrinsics.checkNotNullExpressionValue(clipByProgress, "clipByProgress");
                    if (!TextUtils.equals((CharSequence)clipModelV2.getUniqueId(), clipByProgress.getUniqueId())) {
                        LogUtilsV2.i("onPlayerStop ===> ");
                        bgSubView.refreshSelection();
                    }
                }
                this.lastClip = clipByProgress;
            }
        };
        // Shared listener that does nothing; onDestroy removes it from the project.
        this.operateListener = NoOpOperateListener.INSTANCE;
    }


    /**
     * Applies a background to the clip under the current time. With recordCurrent false, the
     * update carries null as the previous background and the cache stays as it is. With true, it
     * carries the cached background as previous and then caches the new one. For example, two
     * unrecorded color calls followed by a recorded one send the background cached before all
     * three as the previous value.
     */
    private void applyClipBg(ClipBgData clipBgData, String templateId, boolean isFromSource, boolean recordCurrent, boolean resume) {
        EngineProject engineProject = this.workSpace;
        // Selections made before bindWorkSpace, or with no clip under the current time, are
        // dropped without an update.
        if (engineProject == null) {
            return;
        }
        ClipPositionHelper.ClipLocation opClipModel = ClipPositionHelper.findClipAtCurrentTime(engineProject);
        if (opClipModel == null) {
            return;
        }
        Intrinsics.checkNotNullExpressionValue(opClipModel, "OpClipWrapper.getOpClipM\u2026me(qeWorkSpace) ?: return");
        // For picks not from source, the animation flag carries over from the cached background,
        // so changing color or image keeps the current animation setting.
        if (this.clipBgData != null && !isFromSource && clipBgData != null) {
            Intrinsics.checkNotNull(this.clipBgData);
            clipBgData.isAnimEnable = this.clipBgData.isAnimEnable;
        }
        if (!recordCurrent) {
            EngineProject engineProject2 = this.workSpace;
            Intrinsics.checkNotNull(engineProject2);
            int clipIndex = opClipModel.index;
            ClipModelV2 clipModelV2 = opClipModel.clip;
            Intrinsics.checkNotNullExpressionValue(clipModelV2, "opClipModel.clipModel");
            engineProject2.setOptions(new ClipBgUpdate(clipIndex, isFromSource, clipBgData, null, clipModelV2.getClipBgParamData(), templateId, resume));
            return;
        }
        EngineProject engineProject3 = this.workSpace;
        Intrinsics.checkNotNull(engineProject3);
        int clipIndex = opClipModel.index;
        ClipBgData clipBgData2 = this.clipBgData;
        ClipModelV2 clipModel = opClipModel.clip;
        Intrinsics.checkNotNullExpressionValue(clipModel, "opClipModel.clipModel");
        engineProject3.setOptions(new ClipBgUpdate(clipIndex, isFromSource, clipBgData, clipBgData2, clipModel.getClipBgParamData(), templateId, resume));
        // Assigned after setOptions, so the update still sees the old value as previous.
        this.clipBgData = clipBgData;
    }

    /**
     * Always returns true, which onBackPressed passes on as a consumed back press. With unsaved
     * changes it shows a dialog, and only that dialog's buttons hide the board; otherwise it hides
     * the board at once.
     */
    private final boolean confirmDiscardChanges() {
        boolean hasChange = hasUnsavedBgChange();
        // Logged on every exit attempt, whether or not anything changed.
        EditorBehaviorLogger.logExitSecondPageClick("背景");

        if (hasChange) {
            ExitDialogHelper.showSaveDialog(this.context, new ExitDialogHelper.ExitDialogCallback() {
                @Override
                public void onSaveClick() {
                    if (ClipBgBoard2.this.workSpace != null) {
                        EngineProject qeWorkSpace = ClipBgBoard2.this.workSpace;
                        Intrinsics.checkNotNull(qeWorkSpace);
                        // Saving notifies the engine handle with this board's key before hiding;
                        // discarding only hides.
                        qeWorkSpace.getEngineHandle().onTextChanged(ClipBgBoard2.this.sourceKey);
                    }
                    ClipBgBoard2.this.boardManager.hideBoard(BoardType.CLIP_BG);
                }

                @Override
                public void onDiscardClick() {
                    ClipBgBoard2.this.boardManager.hideBoard(BoardType.CLIP_BG);
                }
            });
            return true;
        } else {
            boardManager.hideBoard(BoardType.CLIP_BG);
            return true;
        }
    }

    /**
     * Reports a change when a non-empty working background exists and either no baseline was
     * captured or isBGEqual says the two differ. An absent or empty working background never
     * counts, so leaving after clearing the background shows no dialog.
     */
    private final boolean hasUnsavedBgChange() {
        ClipBgData clipBgData = this.clipBgData;
        if (clipBgData == null || clipBgData.isEmpytBg()) {
            return false;
        }
        ClipBgData oriBgData = this.originalBgData;
        // clipBgData is known non-null here, so this holds exactly when no baseline was captured
        // at bind time.
        if ((oriBgData == null && this.clipBgData != null) 
            || (oriBgData != null && this.clipBgData == null)) {
            return true;
        }
        if (oriBgData == null || this.clipBgData == null) {
            return false;
        }
        Intrinsics.checkNotNull(oriBgData);
        return !oriBgData.isBGEqual(this.clipBgData);
    }

    @Override
    public void onIntentInfo(Object intentInfo) {
        super.onIntentInfo(intentInfo);
        if (intentInfo instanceof EditorIntentInfo2) {
            EditorIntentInfo2 editorIntentInfo = (EditorIntentInfo2) intentInfo;
            if (editorIntentInfo.todoCode == 450007) {
                this.bgSubView.selectSource(editorIntentInfo.templateId);
            }
        }
    }

    @Override
    protected void onBoardHidden(Object obj) {
        super.onBoardHidden(obj);
        // Undoes onResume: the timeline is shown again and the preview layer hidden.
        if (iTimelineApi != null) {
            timelineView.setVisible(true);
        }
        if (previewLayer != null) {
            previewLayer.setShow(false);
        }
    }

    @Override
    public void bindWorkSpace(EngineProject qeWorkSpace) {
        super.bindWorkSpace(qeWorkSpace);
        this.workSpace = qeWorkSpace;
        ClipBgBoard clipBgFragment = this.bgSubView;
        // The panel gets the project here, before any of its callbacks read clip data through this
        // board.
        clipBgFragment.setWorkSpace(qeWorkSpace);
        EngineProject qeWorkSpace2 = this.workSpace;
        if (qeWorkSpace2 != null) {
            ModifyRefreshListener engineWorkerHandle = qeWorkSpace2.getEngineHandle();
            if (engineWorkerHandle != null) {
                engineWorkerHandle.onAudioChanged(this.sourceKey);
            }
        }
        EngineProject qeWorkSpace3 = this.workSpace;
        if (qeWorkSpace3 != null) {
            PlayerApi qStoryboard = qeWorkSpace3.getStatus();
            if (qStoryboard != null) {
                ObserverList<PlayerStateHandler> engineWorkerStateListenerList = qStoryboard.getStateHandlers();
                if (engineWorkerStateListenerList != null) {
                    // Registered only after the project is stored, so the listener's checkNotNull
                    // on the workspace holds for its callbacks.
                    engineWorkerStateListenerList.register(this.seekListener);
                }
            }
        }
        // Both snapshots come from the clip under the current time, each from its own
        // convertClipBgData call. Both are null when no clip is there, which keeps
        // hasUnsavedBgChange false until a recorded change.
        ClipPositionHelper.ClipLocation opClipModel = ClipPositionHelper.findClipAtCurrentTime(this.workSpace);
        this.clipBgData = (opClipModel == null || opClipModel.clip == null) 
            ? null 
            : opClipModel.clip.convertClipBgData();
        this.originalBgData = (opClipModel == null || opClipModel.clip == null) 
            ? null 
            : opClipModel.clip.convertClipBgData();
    }

    @Override
    public View getView() {
        View contentView = bgSubView.getContentView();
        Intrinsics.checkNotNullExpressionValue(contentView, "bgSubView.contentView");
        return contentView;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Takes only background template results that carry data. Anything else returns false so
        // other handlers can take it.
        if (requestCode != TemplateType.BACKGROUND.getTypeId()) {
            return false;
        }
        if (data == null) {
            return false;
        }
        data.getStringExtra("TEMPLATE_GROUP_CODE");
        String stringExtra = data.getStringExtra("TEMPLATE_CODE");
        this.bgSubView.selectSource(stringExtra);
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Always consumes the back press, since confirmDiscardChanges returns true.
        return confirmDiscardChanges();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EngineProject qeWorkSpace = this.workSpace;
        if (qeWorkSpace != null) {
            // Listeners are detached first; otherwise the player listener would keep calling
            // refreshSelection on the panel released below.
            qeWorkSpace.removeListener(this.operateListener);
            PlayerApi qStoryboard = qeWorkSpace.getStatus();
            if (qStoryboard != null) {
                ObserverList<PlayerStateHandler> engineWorkerStateListenerList = qStoryboard.getStateHandlers();
                if (engineWorkerStateListenerList != null) {
                    engineWorkerStateListenerList.unregister(this.seekListener);
                }
            }
        }
        EngineProject qeWorkSpace2 = this.workSpace;
        if (qeWorkSpace2 != null) {
            ModifyRefreshListener engineWorkerHandle = qeWorkSpace2.getEngineHandle();
            if (engineWorkerHandle != null) {
                engineWorkerHandle.onPathChanged(this.sourceKey);
            }
        }
        this.bgSubView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (iTimelineApi != null) {
            // While the board shows, the timeline is hidden and the preview layer shown;
            // onBoardHidden reverses both.
            timelineView.setVisible(false);
        }
        if (previewLayer != null) {
            previewLayer.setShow(true);
        }
    }
}

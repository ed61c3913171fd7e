/*
 * Runs a voice-recording panel over the project timeline. When a recording starts, it builds a
 * RECORD clip at the current playhead, mutes and plays the project, and blocks timeline touch.
 * When playback seeks or the panel stops it, the clip length is taken as the stop position minus
 * the start, and AudioEditor turns the clip into an effect. mState (1 idle, 2 recording) and
 * waitingForPause are shared by the panel callbacks, the player handler and the mini-progress
 * pause button. bindProject must run first: it registers the player handler, snapshots the
 * group-11 effects and opens a tag that a later save commits and onDestroy closes.
 */
package com.taltalia.myeditor.editorx.board.audio.record;

import android.view.View;

import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.utils.EffectRangeUtils;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.mobile.engine.project.player.PlayerApi;
import com.taltalia.mobile.engine.project.player.PlayerStateHandler;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.board.audio.base.AudioEditor;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.board.timeline.ClipEventListener;
import com.taltalia.myeditor.editorx.controller.progress.MiniProgressController;
import com.taltalia.myeditor.editorx.controller.thumbnail.TimelineConverter;
import com.taltalia.myeditor.editorx.controller.title.TitleController;
import com.taltalia.myeditor.editorx.util.ExitDialogHelper;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.sdk.effect.action.AddEffectCommand;
import com.taltalia.myeditor.sdk.effect.action.EffectOperateRange;
import com.taltalia.myeditor.sdk.effect.action.RemoveEffectCommand;
import com.taltalia.myeditor.supertimeline.DragPhase;
import com.taltalia.myeditor.supertimeline.listener.ToolbarListener;
import com.taltalia.myeditor.supertimeline.bean.MusicBean;
import com.taltalia.myeditor.supertimeline.bean.VideoClip;
import com.taltalia.myeditor.supertimeline.d.AlignListener;
import com.taltalia.myeditor.supertimeline.view.BaseSuperTimeLine;

import java.util.HashMap;
import java.util.List;

import xiaoying.utils.LogUtils;

public class AudioRecordBoard extends BaseBoard2 {
    /**
     * Tag name passed to openTag in bindProject, commitTag on save and closeTag in onDestroy, so
     * record edits made while the board is open share one tag.
     */
    private static final String RECORD_LAYER_ID = "Audio_Record";

    private final AudioRecordView recordPanel;
    private EngineProject project;

    /**
     * Clip treated as selected: set from a removed timeline clip or rebuilt from the last added
     * group-11 effect, and cleared when such an effect is removed.
     */
    private MusicBean currentClip;
    /**
     * Clip being recorded; its sourceEnd holds the start position and its length is filled in by
     * stopRecordingAt.
     */
    private MusicBean recordClip;
    /**
     * Gap around the current clip, computed by updateRangeForClip from the effects of the clip's
     * group.
     */
    private VeRange selectedRange;
    /**
     * Span from the playhead to the end of the project; it is rebuilt before each start check and
     * after a recording is saved.
     */
    private VeRange recordRange;

    /**
     * Copies of the group-11 effects taken at bind time; confirmDiscardRecords compares them with
     * the live list to decide whether to ask about saving.
     */
    private List<EffectDataModel> originalRecords;

    /**
     * 1 means idle and 2 means a recording is running. onRecordSaved sets 2, and stopRecordingAt
     * or pauseRecordingOnPause set it back to 1.
     */
    private int mState = 1;
    /**
     * Set by the pause button while recording, so the next seek event cancels the take instead of
     * keeping it.
     */
    private boolean waitingForPause = false;
    /**
     * Copied from onRecordComplete; when true, onAddedEffect calls finishRecord on the panel once
     * the effect lands.
     */
    private boolean needsRefresh = false;
    private boolean autoPlay = true;

    private final TitleController.TitleClickListener titleListener = new TitleController.TitleClickListener() {
        @Override
        public void onClick() {
            // While recording, the title button cancels the take; otherwise it runs the same
            // unsaved-changes check as back.
            if (2 == mState) {
                recordPanel.cancelRecord();
            } else {
                confirmDiscardRecords();
            }
        }
    };

    private final ClipEventListener timelineListener = new ClipEventListener() {
        @Override
        public void onDragStart() {}

        @Override
        public void onClipSelected(VideoClip clip) {}

        @Override
        public void onClipMove(MusicBean clip, AlignListener.Alignment alignment, float deltaX, float deltaY) {}

        @Override
        public void onClipDrop(MusicBean clip, long startDelta, long endDelta, int targetLevel,
                               int horizontalAlign, DragPhase phase, AlignListener.Alignment alignment) {}

        @Override
        public void onDragEnd() {}

        @Override
        public void onDragCancel() {}

        @Override
        public void onClipRemoved(MusicBean removedClip) {
            if (recordPanel == null || boardService == null || removedClip == null) {
                return;
            }
            // Keeps the removed clip as the selection and hands control to the AUDIO board before
            // this board closes itself.
            setRecordSelection(removedClip, true, true);
            boardService.openBoard(BoardType.AUDIO, BoardType.AUDIO_RECORD, "select_music");
            boardService.closeBoard(BoardType.AUDIO_RECORD);
        }

        @Override
        public void setTouchEnable(boolean enabled) {}
    };

    /**
     * Receives project edits and passes them to onEngineEvent for dispatch by command type.
     */
    private final ChangeListener projectListener = new EngineEventForwarder(this);

    private final PlayerStateHandler playerListener = new PlayerStateHandler() {
        @Override
        public void onStart(int time, PlayerApi.PlayerCore.PlaySource seekType) {
            LogUtilsV2.d("AudioRecordTab RecordPlayerEvent : onPlayerReady");
        }

        @Override
        public void onPause(int time, PlayerApi.PlayerCore.PlaySource seekType) {
            LogUtilsV2.d("AudioRecordTab RecordPlayerEvent : onPlayerPlaying");
            // Pausing refreshes the record button; updateAddButton does nothing while a recording
            // runs.
            updateAddButton(time);
        }

        @Override
        public void onSeek(int time, PlayerApi.PlayerCore.PlaySource seekType) {
            String source = seekType == null ? "null" : String.valueOf(seekType);
            LogUtilsV2.d("AudioRecordTab RecordPlayerEvent : onPlayerPause progress = " + time
                    + " , state = " + mState + " , seekBoy = " + source);

            if (project == null || recordPanel == null || recordPanel.getContentView() == null
                    || recordPanel.getContentView().getContext() == null) {
                return;
            }

            // Recording mutes playback to volume 0, so any seek restores full volume first.
            project.getStatus().getCore().setVolume(100);
            if (1 == mState) {
                updateAddButton(time);
            }
            // In the recording state, a seek ends the take. It is cancelled if the pause button
            // asked for it; otherwise the clip is kept, with its end at the seek time.
            if (2 == mState) {
                if (waitingForPause) {
                    waitingForPause = false;
                    recordPanel.cancelRecord();
                } else {
                    stopRecordingAt(time);
                }
            }
        }

        @Override
        public void onStop(int time, PlayerApi.PlayerCore.PlaySource seekType) {
            LogUtilsV2.d("AudioRecordTab RecordPlayerEvent : onPlayerStop");
            if (project == null || recordPanel == null || recordPanel.getContentView() == null
                    || recordPanel.getContentView().getContext() == null) {
                return;
            }

            project.getStatus().getCore().setVolume(100);
            // A player stop during recording discards the take rather than keeping a partial clip.
            if (2 == mState && recordPanel != null) {
                recordPanel.cancelRecord();
            }
        }
    };

    private final MiniProgressController.ClickListener pauseListener = new MiniProgressController.ClickListener() {
        @Override
        public void onClick() {
            // Works only while recording; the listener is installed in onRecordSaved and removed
            // in stopRecordingAt, onBackPressed and pauseRecordingOnPause.
            if (recordPanel == null || recordPanel.getRecordButton() == null
                    || iTimelineApi == null || 2 != mState) {
                return;
            }
            waitingForPause = true;
            project.getStatus().getCore().pause();
        }
    };

    public AudioRecordBoard(HashMap<Class, Object> serviceMap) {
        super(serviceMap);
        recordPanel = new AudioRecordView(context);
        recordPanel.setListener(new AudioRecordView.RecordCallback() {
            @Override
            public void onRecordStopped() {
                // Does nothing unless a take was started. If playback is running it is only paused
                // here; if it is already paused, the clip is closed at the current position.
                if (recordClip == null || project == null) {
                    return;
                }
                if (project.getStatus().getCore().isPlaying()) {
                    project.getStatus().getCore().pause();
                } else {
                    stopRecordingAt(project.getStatus().getCore().getCurrentPosition());
                }
            }

            @Override
            public void onViewClosed() {
                dismissBoard();
            }

            @Override
            public void onRecordViewShown() {
                stopRecordingIfActive();
            }

            @Override
            public boolean canStartRecord() {
                // Decides whether a new take may begin, returning false, and sometimes showing a
                // toast, when it may not.
                if (project == null || iTimelineApi == null || recordPanel == null
                        || recordPanel.getContentView() == null
                        || recordPanel.getContentView().getContext() == null) {
                    return false;
                }
                // A playing project or a visible toolbar refuses the start after pausing, so the
                // user has to press record again.
                if (projectApi.getStatus().getCore().isPlaying()
                        || iTimelineApi.getMusicApi().isToolbarVisible()) {
                    projectApi.getStatus().getCore().pause();
                    return false;
                }
                LogUtilsV2.d("AudioRecordTab : isCanAdd = " + iTimelineApi.getMusicApi().isToolbarVisible());
                if (iTimelineApi.getMusicApi().isToolbarVisible()) {
                    ToastUtils.shortShow(recordPanel.getContentView().getContext(),
                            R.string.xiaoying_str_edit_scrolling_not_allow_add_text_new);
                    return false;
                }
                iTimelineApi.cancelScroll();
                int currentPosition = project.getStatus().getCore().getCurrentPosition();
                // At least 500 must remain after the playhead. For example, a duration of 8000 at
                // position 7600 leaves 400, so a toast is shown and the start is refused.
                recordRange = new VeRange(currentPosition,
                        project.getEffectModel().getDuration() - currentPosition);
                if (recordRange == null || recordRange.getmTimeLength() < 500) {
                    ToastUtils.shortShow(recordPanel.getContentView().getContext(),
                            R.string.xiaoying_str_edit_audio_no_enough_time_text);
                    return false;
                }
                return true;
            }

            @Override
            public void onRecordReady() {
                // Frees timeline touch and clears the clip selection before closing the board.
                iTimelineApi.getMusicApi().setTouchBlock(false);
                iTimelineApi.selectClip(null, false);
                if (boardService != null) {
                    boardService.closeBoard(BoardType.AUDIO_RECORD);
                }
            }

            @Override
            public void onRecordComplete(boolean recreated) {
                needsRefresh = recreated;
            }

            @Override
            public void onRecordStateChanged(boolean recording) {
                if (stageApi != null) {
                    // Shows or hides the stage to match the panel's recording state.
                    stageApi.setVisible(recording);
                }
            }

            @Override
            public void onBackPressed() {
                AudioRecordBoard.this.onBackPressed();
            }

            @Override
            public void onRecordSaved(String path) {
                // Enters the recording state in order: blocks timeline touch, installs the pause
                // listener, switches the fake layer to LOCATION, pauses, mutes and sets mState to
                // 2. The clip is built only after this.
                iTimelineApi.getMusicApi().setMinLength(500);
                setRecordSelection(null, false, false);
                iTimelineApi.getMusicApi().setTouchBlock(true);
                miniProgressApi.setClickListener(pauseListener);
                fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.LOCATION);
                project.getStatus().getCore().pause();
                project.getStatus().getCore().setVolume(0);
                mState = 2;

                recordClip = new MusicBean();
                recordClip.isLooping = true;
                recordClip.name = path;
                recordClip.musicKind = MusicBean.MusicKind.RECORD;
                recordClip.engineId = "def_engine_id";
                // fadeMode receives the first free audio layer id relative to the initial layer
                // id, and the log reports it as the timeline level.
                recordClip.fadeMode = AudioEditor.findFreeLayerId(project)
                        - EffectRangeUtils.getLayerIdInit(true);
                LogUtilsV2.d("AudioBoardTab RecordPlayerEvent : timeLineLevel = " + recordClip.fadeMode);
                // The start position is stored in sourceEnd; stopRecordingAt later subtracts it
                // from the stop position to get the length.
                recordClip.sourceEnd = project.getStatus().getCore().getCurrentPosition();
                iTimelineApi.getMusicApi().addMusic(recordClip);
                iTimelineApi.getMusicApi().refreshRecordState();
                setRecordSelection(null, false, false);

                // Playback starts only when at least 500 remain from the playhead; otherwise the
                // clip stays on the timeline at that start and a toast is shown.
                int position = project.getStatus().getCore().getCurrentPosition();
                recordRange = new VeRange(position, project.getEffectModel().getDuration() - position);
                if (recordRange != null && recordRange.getmTimeLength() >= 500) {
                    project.getStatus().getCore().isPositionValid(recordRange.getmPosition(), recordRange.getmTimeLength());
                    project.getStatus().getCore().play();
                } else {
                    ToastUtils.shortShow(recordPanel.getContentView().getContext(),
                            R.string.xiaoying_str_edit_audio_no_enough_time_text);
                }
            }
        });
        stageApi.setVisible(true);
    }

    @Override
    public boolean needsTimelineOverlay() {
        return false;
    }

    @Override
    public void onBoardShow(Object data) {
        super.onBoardShow(data);
        // Notifies listeners after the base class finishes showing the board.
        notifyBoardShown();
    }

    @Override
    public void onBoardHide(Object data) {
        // Detaches the project and player listeners while hidden; onResume attaches them again.
        if (project != null) {
            project.removeListener(projectListener);
        }
        if (project != null) {
            project.getStatus().getStateHandlers().unregister(playerListener);
        }
        iTimelineApi.setToolbarState(ToolbarListener.ToolbarButton.L122);
    }

    @Override
    public void bindProject(EngineProject engineProject) {
        // Register the player handler, snapshot the group-11 effects for later comparison, then
        // open the record tag.
        super.bindProject(engineProject);
        project = engineProject;
        if (recordPanel != null) {
            recordPanel.setProject(engineProject);
        }
        if (engineProject != null) {
            engineProject.getStatus().getStateHandlers().register(playerListener);
            // Snapshot copies are compared on exit, so edits made while the board is open show up
            // as a change.
            originalRecords = EffectDataModel.cloneEffectDataLists(
                    engineProject.getAudioModel().getEffectList(11));
            engineProject.getEngineHandle().openTag(RECORD_LAYER_ID);
        }
    }

    @Override
    public View getView() {
        return recordPanel.getContentView();
    }

    @Override
    public void onActivityPause() {
        // Abandons any running take before the base class handles the activity pause.
        pauseRecordingOnPause();
        super.onActivityPause();
    }

    @Override
    public boolean onBackPressed() {
        // Back cancels a running take first. If the records changed, it shows the save dialog.
        // Otherwise it restores the timeline to its music state. It always consumes the event.
        if (2 == mState) {
            recordPanel.cancelRecord();
            return true;
        }
        if (confirmDiscardRecords()) {
            return true;
        }
        iTimelineApi.getMusicApi().setTouchBlock(false);
        miniProgressApi.setClickListener(null);
        setRecordSelection(null, false, false);
        iTimelineApi.setState(BaseSuperTimeLine.TimelineState.Music);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown undoes the recording side effects: stage shown, volume back to 100, record tag
        // closed, panel destroyed.
        if (stageApi != null) {
            stageApi.setVisible(true);
        }
        if (project != null) {
            project.getStatus().getCore().setVolume(100);
            project.getEngineHandle().closeTag(RECORD_LAYER_ID);
        }
        if (recordPanel != null) {
            recordPanel.onDestroy();
        }
        notifyBoardDestroyed();
    }

    @Override
    public void onResume() {
        if (stageApi != null) {
            iTimelineApi.setState(BaseSuperTimeLine.TimelineState.Music);
        }
        if (project != null) {
            // Attach the project listener, timeline clip listener and player handler, then refresh
            // the record button for the current playhead.
            project.addListener(projectListener);
        }
        iTimelineApi.getMusicApi().setClipListener(timelineListener);
        if (project != null) {
            project.getStatus().getStateHandlers().register(playerListener);
            updateAddButton(project.getStatus().getCore().getCurrentPosition());
        }
        iTimelineApi.setToolbarState(ToolbarListener.ToolbarButton.L137);
    }

    /**
     * Closes the take at position. Positions before the start are ignored; for example, a start of
     * 2000 and a stop at 5500 give a length of 3500. The idle state and timeline touch are
     * restored before the effect is added, and if adding fails the clip is taken off the timeline.
     */
    private void stopRecordingAt(int position) {
        if (project == null || recordClip == null || recordPanel == null
                || recordClip.sourceEnd < 0 || position < 0 || position < recordClip.sourceEnd) {
            return;
        }
        recordClip.length = position - recordClip.sourceEnd;
        recordClip.filePath = recordPanel.getRecordPath();
        mState = 1;
        waitingForPause = false;
        iTimelineApi.getMusicApi().setTouchBlock(false);
        miniProgressApi.setClickListener(null);
        fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.FINE_TUNE);
        if (!AudioEditor.addRecordEffect(project, recordClip)) {
            iTimelineApi.getMusicApi().removeMusic(recordClip);
            recordPanel.setTimeHint(null);
        }
    }

    /**
     * Enables recording when at least 500 remain to the end. For example, a duration of 10000 at
     * position 9600 leaves 400, so the button is disabled. It does nothing while recording, so the
     * button does not flip mid-take.
     */
    private void updateAddButton(int position) {
        if (project == null || project.getStatus() == null || project.getStatus().getCore() == null
                || 2 == mState) {
            return;
        }
        int trackDuration = project.getEffectModel().getDuration();
        boolean canAdd = (trackDuration - position) >= 500;
        recordPanel.setRecordEnabled(canAdd);
    }

    private void updateRecordStatus(int position) {
        if (project == null || project.getStatus() == null || project.getStatus().getCore() == null) {
            return;
        }
        // Insert permission uses the live playhead, while the shown time comes from the group-11
        // effect at the given position, or -1 when there is none.
        boolean enabled = AudioEditor.canInsertAtPosition(project,
                project.getStatus().getCore().getCurrentPosition(), 11);
        EffectDataModel effect = AudioEditor.getEffectAtPosition(project, 11, position);
        boolean effectExists = effect != null && effect.getDestRange() != null;
        recordPanel.setRecordEnabled(enabled);
        recordPanel.setRecordTime(effectExists ? effect.getDestRange().getmTimeLength() : -1);
    }

    private void setRecordSelection(MusicBean clip, boolean selected, boolean needsUpdate) {
        // Only a selected clip is kept as currentClip, but the timeline is told to select whatever
        // clip was passed, including null.
        if (selected) {
            this.currentClip = clip;
        } else {
            this.currentClip = null;
        }
        if (iTimelineApi != null) {
            iTimelineApi.selectMusic(clip, needsUpdate);
        }
    }

    /**
     * Returns true only when the save dialog was shown. It returns false when views are missing,
     * or when nothing changed, in which case the board is closed immediately.
     */
    private boolean confirmDiscardRecords() {
        if (project == null || stageApi == null || recordPanel == null
                || recordPanel.getContentView() == null || recordPanel.getContentView().getContext() == null) {
            return false;
        }
        EditorBehaviorLogger.logExitSecondPageClick("录音");
        List<EffectDataModel> currentRecords = project.getAudioModel().getEffectList(11);
        if (!EffectDataModel.isRecordListChange(originalRecords, currentRecords)) {
            boardService.closeBoard(BoardType.AUDIO_RECORD);
            return false;
        }
        ExitDialogHelper.showSaveDialog(recordPanel.getContentView().getContext(),
                new ExitDialogHelper.ExitDialogCallback() {
                    @Override
                    public void onSaveClick() {
                        // Save commits the record tag before resetting the stage; discard closes
                        // the board without committing, and onDestroy later closes the tag.
                        project.getEngineHandle().commitTag(RECORD_LAYER_ID);
                        stageApi.resetStage();
                        boardService.closeBoard(BoardType.AUDIO_RECORD);
                    }

                    @Override
                    public void onDiscardClick() {
                        boardService.closeBoard(BoardType.AUDIO_RECORD);
                        stageApi.resetStage();
                    }
                });
        return true;
    }

    private void stopRecordingIfActive() {
        if (2 == mState) {
            recordPanel.cancelRecord();
        }
    }

    /**
     * If the panel's record button is in state 2, the take is abandoned outright: playback paused,
     * idle state restored, the clip removed from the timeline and dropped, and the panel
     * cancelled.
     */
    private void pauseRecordingOnPause() {
        if (recordPanel == null) {
            return;
        }
        if (2 == recordPanel.getRecordButtonState()) {
            project.getStatus().getCore().pause();
            mState = 1;
            waitingForPause = false;
            iTimelineApi.getMusicApi().setTouchBlock(false);
            miniProgressApi.setClickListener(null);
            fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.FINE_TUNE);
            iTimelineApi.getMusicApi().removeMusic(recordClip);
            recordPanel.setTimeHint(null);
            recordClip = null;
            recordPanel.cancelRecord();
        }
    }

    private void dismissBoard() {
        if (boardService != null) {
            boardService.closeBoard(BoardType.AUDIO_RECORD);
        }
    }

    private void updateRangeForClip(MusicBean clip) {
        if (project == null || clip == null) {
            return;
        }
        // A type code of -1 means there is no effect group for this clip, so selectedRange is left
        // unchanged.
        int type = AudioEditor.getClipTypeCode(clip);
        if (-1 == type) {
            return;
        }
        List<EffectDataModel> effects = project.getAudioModel().getEffectList(type);
        selectedRange = AudioEditor.computeGapRange(effects, clip, project.getEffectModel().getDuration());
    }

    private void onAddedEffect(ModifyOperation operation) {
        if (project == null || iTimelineApi == null) {
            return;
        }
        // Only group-11 additions are handled; other effect groups leave the board untouched.
        AddEffectCommand command = (AddEffectCommand) operation;
        if (command == null || command.getGroupId() != 11) {
            return;
        }
        EffectDataModel effect = command.getEffectDataModel();
        if (recordClip == null) {
            recordClip = new MusicBean();
        }
        // Reuses recordClip as the target that fillAudioItem fills from the effect, and the result
        // becomes the selected clip, marked RECORD and not looping.
        currentClip = TimelineConverter.fillAudioItem(effect, recordClip, project.getEffectModel().getDuration());
        currentClip.musicKind = MusicBean.MusicKind.RECORD;
        currentClip.isLooping = false;
        updateRangeForClip(currentClip);
        // Refreshes the gap range and record state, then lets the panel finish the take if
        // onRecordComplete asked for it.
        project.getStatus().getCore().isPositionValid(0, project.getEffectModel().getDuration());
        updateRecordStatus(project.getStatus().getCore().getCurrentPosition());
        if (recordPanel != null && needsRefresh) {
            recordPanel.finishRecord();
        }
    }

    private void onOperateRangeComplete(ModifyOperation operation) {
        if (project == null || iTimelineApi == null) {
            return;
        }
        LogUtils.d("RangeUtils : ", " operateRangeComplete");
    }

    final void onEngineEvent(ModifyOperation operation) {
        // Sends each edit to a handler by command type; other operation types are ignored.
        if (iTimelineApi == null || operation == null) {
            return;
        }
        if (operation instanceof AddEffectCommand) {
            onAddedEffect(operation);
        } else if (operation instanceof RemoveEffectCommand) {
            onEffectRemoved(operation);
        } else if (operation instanceof EffectOperateRange) {
            onOperateRangeComplete(operation);
        }
    }

    private void onEffectRemoved(ModifyOperation operation) {
        if (iTimelineApi == null || project == null) {
            return;
        }
        RemoveEffectCommand command = (RemoveEffectCommand) operation;
        // Only group-11 removals clear the selection and refresh the record controls.
        if (command == null || command.getGroupId() != 11) {
            return;
        }
        currentClip = null;
        updateRecordStatus(project.getStatus().getCore().getCurrentPosition());
    }
}

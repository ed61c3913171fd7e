/*
 * Lets the user change the voice tone of the video clip under the play head and decides, on exit,
 * whether that edit is kept. attachProject registers the player and change listeners, opens an
 * engine modify scope keyed by changeVoiceKey, and binds the clip found at the current position to
 * the VoiceChangeBoard panel, limiting playback to that clip. Panel callbacks send slider changes
 * to applyToneChange, scrubs to seeks, and back or dismiss to confirmAndExit. confirmAndExit
 * compares the original and current tone and pitch to choose between leaving at once and showing a
 * save/discard dialog; only save applies the scope. onDestroy restores the full play range, closes
 * the scope and unregisters the player listener.
 */
package com.taltalia.myeditor.editorx.board.audio.originalchangevoice;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.mobile.engine.project.player.PlayerStateHandler;
import com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.board.audio.base.AudioEditor;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.controller.vip.VipController;
import com.taltalia.myeditor.editorx.iap.dialog.VipUnlockDialog;
import com.taltalia.myeditor.editorx.util.ExitDialogHelper;
import com.taltalia.myeditor.module.iap.IapItemType;
import com.taltalia.myeditor.module.iap.VipCode;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.sdk.clipedit.SoundToneUpdate;
import com.taltalia.myeditor.supertimeline.bean.TimelineItem;
import com.taltalia.myeditor.supertimeline.bean.VideoClip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OriginalChangeVoiceBoard extends BaseBoard2 {
    /**
     * Names the engine modify scope: opened in attachProject, applied only on save, closed in
     * onDestroy.
     */
    private final String changeVoiceKey = "Original_Change_Voice";
    VoiceChangeBoard panel;
    EngineProject project;
    ClipModelV2 selectedClip;
    /**
     * Set from setParams: 1 means leaving reopens the CLIP board, 2 is only logged as the timeline
     * entry, and 0 is the default and the fallback for a params value that is not an Integer.
     */
    private int boardMode = 0;
    private List<ClipModelV2> originalClips;
    /**
     * The original and current tone/pitch pairs are compared in confirmAndExit to detect an
     * unsaved change; syncSelectedClip makes them equal and applyToneChange moves the current
     * pair.
     */
    private float currentTone;
    private float originalTone;
    private float currentPitch;
    private float originalPitch;
    /**
     * Sends project change operations to onEngineEvent.
     */
    private ChangeListener projectListener = new TimelineEventForwarder(this);
    /**
     * Only onPause does work: it turns the absolute pause position into a time relative to the
     * selected clip for the panel.
     */
    private PlayerStateHandler playerListener = new PlayerStateHandler() {
        @Override
        public void onStart(int pos, PlaySource source) {
            LogUtilsV2.d("OriginalChangeVoiceTab RecordPlayerEvent : onPlayerReady");
        }

        @Override
        public void onPause(int pos, PlaySource source) {
            if (selectedClip != null && panel != null) {
                int startPos = project.getTimelineModel().getClipStartPos(selectedClip.getUniqueId());
                // Example: a clip starting at 3000 paused at 4500 gives 1500.
                int timelineTime = pos - startPos;
                LogUtilsV2.d("OriginalChangeVoiceTab RecordPlayerEvent : onPlayerPlaying progress = " + pos + " , startPos = " + startPos + " , progress - startPos = " + (pos - startPos));
                panel.setTimelineTime(timelineTime);
            }
        }

        @Override
        public void onSeek(int pos, PlaySource source) {
            LogUtilsV2.d("OriginalChangeVoiceTab RecordPlayerEvent : onPlayerPause progress = " + pos);
        }

        @Override
        public void onStop(int pos, PlaySource source) {
            LogUtilsV2.d("OriginalChangeVoiceTab RecordPlayerEvent : onPlayerStop");
        }
    };

    public OriginalChangeVoiceBoard(HashMap<Class, Object> context) {
        super(context);
        // The panel shares the board's vipController, and the callbacks below route all panel
        // actions back into this board.
        this.panel = new VoiceChangeBoard(this.context, this.vipController);
        this.panel.setCallback(new VoiceChangeBoard.VoiceChangeCallback() {
            @Override
            public void onSoundChanged(int soundType, int progress, int duration) {
                // Forwards the panel's three values unchanged; the third arrives as
                // applyToneChange's seekId.
                OriginalChangeVoiceBoard.this.applyToneChange(soundType, progress, duration);
            }

            @Override
            public boolean canDismiss() {
                // True only when nothing changed and the board has already returned; false while
                // the save dialog decides, or when the view is not ready.
                return OriginalChangeVoiceBoard.this.confirmAndExit(false);
            }

            @Override
            public void onHidden() {
                OriginalChangeVoiceBoard.this.closeBoard();
            }

            @Override
            public int getDefaultValue() {
                // Returns 0 when there is no timeline API or no video clip under the play head;
                // otherwise it returns the clip's stored tone as an int.
                if (OriginalChangeVoiceBoard.this.iTimelineApi == null) {
                    return 0;
                }
                TimelineItem clip = OriginalChangeVoiceBoard.this.findCurrentAudioItem();
                if (!(clip instanceof VideoClip)) {
                    return 0;
                }
                return AudioEditor.getClipSoundToneInt(OriginalChangeVoiceBoard.this.project, clip);
            }

            @Override
            public void back() {
                // The result is ignored here; any dialog shown finishes the exit itself.
                OriginalChangeVoiceBoard.this.confirmAndExit(true);
            }

            @Override
            public void onTimeChanged(long playTime) {
                if (OriginalChangeVoiceBoard.this.project != null && OriginalChangeVoiceBoard.this.selectedClip != null) {
                    int startPos = OriginalChangeVoiceBoard.this.project.getTimelineModel().getClipStartPos(OriginalChangeVoiceBoard.this.selectedClip.getUniqueId());
                    if (startPos >= 0) {
                        // Clip-relative time becomes absolute: a start of 3000 plus a playTime of
                        // 1500 seeks to 4500. The sum is taken in long before it is compared with
                        // the project duration, and the seek is skipped when the start is negative
                        // or the target is past the end.
                        long newPlayPos = ((long) startPos) + playTime;
                        if (newPlayPos <= ((long) OriginalChangeVoiceBoard.this.project.getEffectModel().getDuration())) {
                            OriginalChangeVoiceBoard.this.project.getStatus().getCore().seek((int) newPlayPos, PlaySource.MAGIC_VOICE, OriginalChangeVoiceBoard.this.project);
                        }
                    }
                }
            }

            @Override
            public boolean requestClose(boolean fromSwitch) {
                // When checkVipAccess returns true this returns true without closing; its callback
                // shows the unlock dialog only for a user without VIP_MAGIC_SOUND.
                if (OriginalChangeVoiceBoard.this.vipController.checkVipAccess(OriginalChangeVoiceBoard.this.getActivity(), new VipController.VipCallback() {
                    @Override
                    public void onVipResult(boolean isVip, ArrayList<VipCode> arrayList) {
                        if (!isVip) {
                            // Dismissing the unlock dialog through its delete action sets the
                            // panel back to the original sound.
                            new VipUnlockDialog(OriginalChangeVoiceBoard.this.getActivity(), IapItemType.voiceChanger.getFrom(), IapItemType.voiceChanger.getTemplate().getId(), OriginalChangeVoiceBoard.this.vipController, new VipDialogDismissHandler(OriginalChangeVoiceBoard.this)).createDialog().showAsync();
                        }
                    }
                }, VipCode.VIP_MAGIC_SOUND)) {
                    return true;
                }
                // Access was granted, so the board is closed only when the request came from a
                // switch.
                if (fromSwitch) {
                    OriginalChangeVoiceBoard.this.closeBoard();
                }
                return false;
            }
        });
        this.titleController.setVisible(false);
    }

    final void applyToneChange(int soundType, int progress, int seekId) {
        // Does nothing when no video clip is under the play head, so the current pair is not
        // changed.
        TimelineItem videoClip = findCurrentAudioItem();
        if (videoClip == null) {
            return;
        }
        // The chained assignment stores progress, widened to float, as currentTone and then
        // derives currentPitch from it, so confirmAndExit will see a change.
        this.currentPitch = AudioEditor.volumeToSoundToneCode(this.currentTone = progress);
        AudioEditor.setVolumeByType(this.project, videoClip, soundType, progress, seekId);
    }

    private void syncSelectedClip() {
        // Needs the project, the timeline API and the panel; otherwise the selection and tone
        // fields keep their previous values.
        if (this.project != null && this.iTimelineApi != null && this.panel != null) {
            int seekId;
            float tone;
            TimelineItem videoClip = findCurrentAudioItem();
            if (videoClip instanceof VideoClip) {
                seekId = AudioEditor.getClipSoundToneCode(this.project, videoClip);
                VideoClip codeTone = (VideoClip) videoClip;
                this.selectedClip = this.project.getTimelineModel().getClipByEngineId(codeTone.engineId);
                // When the engine has no clip for this engine id, the method stops before the tone
                // fields and the panel are touched.
                if (this.selectedClip == null) {
                    return;
                }
                this.originalTone = this.selectedClip.getSoundTone();
                this.originalPitch = AudioEditor.volumeToSoundToneCode(this.originalTone);
                // Current values are reset to the originals, so no change is pending right after a
                // sync.
                this.currentTone = this.originalTone;
                tone = this.originalPitch;
                this.currentPitch = tone;
                int soundToneInt = AudioEditor.getClipSoundToneInt(this.project, videoClip);
                this.panel.bindClip(codeTone.filePath, codeTone.engineId, seekId, soundToneInt, this.selectedClip.getClipTrimLength(), this.project.getEffectModel().getDuration(), this.selectedClip.isPipScene());
                int playPos = this.project.getTimelineModel().getClipStartPos(this.selectedClip.getUniqueId());
                // Limit playback to the selected clip and jump to its start
                this.project.getStatus().getCore().setPlayRange(playPos, this.selectedClip.getClipTrimLength() - 1);
                this.project.getStatus().getCore().seek(playPos, PlaySource.MAGIC_VOICE, this.project);
            }
        }
    }

    // Finds the video clip lying under the current play position.
    final TimelineItem findCurrentAudioItem() {
        long currPlayerPos = this.project.getStatus().getCore().getCurrentPosition();
        // A negative player position means there is no usable play head, so no clip is looked up.
        if (currPlayerPos < 0) {
            LogUtilsV2.d("OriginalChangeVoiceTab : currPlayerPos < 0, currPlayerPos = " + currPlayerPos);
            return null;
        }
        // The clip the play head is in: a clip's start is its own, so the seek to the selected
        // clip's start keeps it selected.
        long searchPos = currPlayerPos;
        ClipModelV2 clipModelV2 = this.project.getTimelineModel().getClipAtTime(searchPos);
        // A clip without a unique id is treated as not found.
        if (clipModelV2 != null && !TextUtils.isEmpty(clipModelV2.getUniqueId())) {
            TimelineItem timelineItem = this.iTimelineApi.getClipApi().getClipByUniqueId(clipModelV2.getUniqueId());
            // A clip whose timeline item is not a VideoClip is not a voice-change target.
            if (!(timelineItem instanceof VideoClip)) {
                return null;
            }
            return timelineItem;
        }
        // Builds a debug line for the not-found case; the method still returns null.
        StringBuilder Container = new StringBuilder();
        Container.append("OriginalChangeVoiceTab : currPlayerPos = ").append(currPlayerPos).append(" , clipModelV2 == null ? ");
        String stringBuilder = clipModelV2 == null ? "null" : " , uniqueId = " + clipModelV2.getUniqueId();
        Container.append(stringBuilder);
        LogUtilsV2.d(Container.toString());
        return null;
    }

    private void returnToClipBoard() {
        // Reopens the clip board only in mode 1, and only when a board controller exists.
        if (this.boardController != null && 1 == this.boardMode) {
            this.boardController.openBoard(BoardType.CLIP, BoardType.AUDIO_ORIGINAL_CHANGE_VOICE, null);
        }
    }

    final void closeBoard() {
        // Removes this board first, then in mode 1 reopens the clip board with this board's type
        // as the second argument.
        this.boardController.removeBoard(BoardType.AUDIO_ORIGINAL_CHANGE_VOICE);
        if (1 == this.boardMode) {
            this.boardController.openBoard(BoardType.CLIP, BoardType.AUDIO_ORIGINAL_CHANGE_VOICE, null);
        }
    }

    final boolean confirmAndExit(boolean fromCancelButton) {
        // Any missing piece of the view chain makes the exit a no-op that returns false.
        if (this.project == null || this.titleController == null || this.panel == null || this.panel.getContentView() == null || this.panel.getContentView().getContext() == null) {
            return false;
        }
        EditorBehaviorLogger.logExitSecondPageClick("变声");
        this.project.getTimelineModel().getClipList();
        boolean isChange = this.originalTone != this.currentTone || this.originalPitch != this.currentPitch;
        // With no change, the board is removed here only for the cancel button; for a dismiss,
        // only returnToClipBoard runs.
        if (!isChange) {
            if (fromCancelButton) {
                this.boardController.removeBoard(BoardType.AUDIO_ORIGINAL_CHANGE_VOICE);
            }
            returnToClipBoard();
            return true;
        } else {
            ExitDialogHelper.showSaveDialog(this.panel.getContentView().getContext(), new ExitDialogHelper.ExitDialogCallback() {
                @Override
                public void onSaveClick() {
                    // Applies the scope's pending edits before the board is removed; discard skips
                    // this, and onDestroy closes the scope without applying it.
                    OriginalChangeVoiceBoard.this.project.getEngineHandle().applyModifyScope(OriginalChangeVoiceBoard.this.changeVoiceKey);
                    OriginalChangeVoiceBoard.this.boardController.removeBoard(BoardType.AUDIO_ORIGINAL_CHANGE_VOICE);
                    OriginalChangeVoiceBoard.this.returnToClipBoard();
                }

                @Override
                public void onDiscardClick() {
                    OriginalChangeVoiceBoard.this.boardController.removeBoard(BoardType.AUDIO_ORIGINAL_CHANGE_VOICE);
                    OriginalChangeVoiceBoard.this.returnToClipBoard();
                }
            });
            return false;
        }
    }

    final void onEngineEvent(ModifyOperation event) {
        // Only SoundToneUpdate operations trigger a refresh; all other changes are ignored.
        if (this.iTimelineApi != null && event != null && (event instanceof SoundToneUpdate)) {
            refreshOnEvent(event);
        }
    }

    private void refreshOnEvent(ModifyOperation operation) {
        if (this.project != null && this.iTimelineApi != null && this.panel != null) {
            TimelineItem videoClip = findCurrentAudioItem();
            if (videoClip instanceof VideoClip) {
                VideoClip codeTone = (VideoClip) videoClip;
                // Re-resolves the clip after a tone update, then narrows playback to it and
                // rewinds to its start and to panel time 0; the tone fields are left as they were.
                this.selectedClip = this.project.getTimelineModel().getClipByEngineId(codeTone.engineId);
                if (this.selectedClip != null) {
                    int playPos = this.project.getTimelineModel().getClipStartPos(this.selectedClip.getUniqueId());
                    this.project.getStatus().getCore().setPlayRange(playPos, this.selectedClip.getClipTrimLength() - 1);
                    this.project.getStatus().getCore().seek(playPos, PlaySource.MAGIC_VOICE, this.project);
                    this.panel.setTimelineTime(0);
                }
            }
        }
    }

    @Override
    public boolean isFullscreenBoard() {
        return false;
    }

    @Override
    public void setParams(Object params) {
        super.setParams(params);
        // A non-null params always runs prepareBoard, even when the Integer cast then fails and
        // the mode falls back to 0.
        if (params != null) {
            prepareBoard();
            try {
                this.boardMode = ((Integer) params).intValue();
                String checkMode = 2 == this.boardMode ? "时间轴" : 1 == this.boardMode ? "镜头剪辑功能" : "";
                EditorBehaviorLogger.logVoiceChangerPageEnter(checkMode);
            } catch (Exception e) {
                this.boardMode = 0;
            }
        }
    }

    @Override
    public void detachProject(Object object) {
        // Removes only the change listener; the player listener stays registered until onDestroy.
        if (this.project != null) {
            this.project.removeListener(this.projectListener);
        }
    }

    @Override
    public void attachProject(EngineProject project) {
        super.attachProject(project);
        // The project must be stored before syncSelectedClip at the end, which reads it.
        this.project = project;
        if (project != null) {
            project.getStatus().getStateHandlers().register(this.playerListener);
        }
        if (this.panel != null) {
            this.panel.setWorkSpace(project);
        }
        if (project != null) {
            project.addListener(this.projectListener);
            // Snapshot of the clip list as it was on entry.
            this.originalClips = ClipModelV2.cloneClipModelLists(project.getTimelineModel().getClipList());
            project.getEngineHandle().openModifyScope(this.changeVoiceKey);
        }
        syncSelectedClip();
    }

    @Override
    public View getView() {
        return this.panel.getContentView();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // If the panel consumes the back press, this returns true without running the exit check.
        if (this.panel != null ? this.panel.onBackPressed() : false) {
            return true;
        }
        // The result is ignored, and true is returned either way, so a back press is always
        // consumed here.
        confirmAndExit(true);
        return true;
    }

    @Override
    public void onDestroy() {
        int playDuration = 0;
        if (this.titleController != null) {
            this.titleController.setVisible(false);
            this.titleController.resetTitle();
        }
        if (this.project != null) {
            // Restore the full play range before leaving
            this.project.getStatus().getCore().setPlayRange(0, this.project.getEffectModel().getDuration());
            int currPos = this.project.getStatus().getCore().getCurrentPosition();
            LogUtilsV2.d("OriginalChangeVoiceTab : currPos = " + currPos);
            // A negative position falls back to 0 for the final seek.
            int i = currPos >= 0 ? currPos : playDuration;
            this.project.getStatus().getCore().seek(i, PlaySource.MAGIC_VOICE, this.project);
            // The scope is closed after the seek, whether or not save applied it earlier.
            this.project.getEngineHandle().closeModifyScope(this.changeVoiceKey);
            this.project.getStatus().getStateHandlers().unregister(this.playerListener);
        }
        releaseBoard();
    }

    @Override
    public void onResume() {
        // Resyncing sets both tone pairs to the clip's present value, so a change made before the
        // pause counts as no change until the slider moves again.
        syncSelectedClip();
        if (this.project != null) {
            // Adds the change listener again even though attachProject already added it.
            this.project.addListener(this.projectListener);
        }
    }
}

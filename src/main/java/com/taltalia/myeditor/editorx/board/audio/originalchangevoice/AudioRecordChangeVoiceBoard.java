/*
 * Previews and applies a voice tone change to a recorded audio clip taken from the timeline. The
 * constructor builds the panel, a standalone QAudioPlayer and a handler, and hides the stage,
 * hover and fake layer. setProject opens a named engine session, which onDestroy ends and the
 * discard choice reverts. bindTimelineItem reads the clip's ids, looks up its effect model, fills
 * the panel and starts the player, whose session states reach the panel through PlayerHandler.
 * Tone picks in the panel update the preview and may commit to the project, while back, help and
 * close first pass through an unsaved-change check or a VIP gate.
 */
package com.taltalia.myeditor.editorx.board.audio.originalchangevoice;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.board.audio.base.AudioEditor;
import com.taltalia.myeditor.editorx.util.ExitDialogHelper;
import com.taltalia.myeditor.module.iap.VipCode;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.sdk.effect.action.SoundToneAction;
import com.taltalia.myeditor.supertimeline.bean.MusicBean;
import com.taltalia.myeditor.supertimeline.bean.TimelineItem;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import xiaoying.engine.audioplayer.QAudioPlayer;
import xiaoying.engine.base.IQSessionStateListener;
import xiaoying.engine.base.QRange;
import xiaoying.engine.base.QSessionState;

/**
 * Board que aplica alteração de voz (tom) a uma gravação de áudio da timeline,
 * com pré-visualização num {@link QAudioPlayer} próprio.
 */
public class AudioRecordChangeVoiceBoard extends BaseBoard2 {

    /**
     * Preview player owned by this board: created in the constructor, initialised by
     * initAudioPlayer and released with UnInit in onDestroy.
     */
    private QAudioPlayer audioPlayer;
    /**
     * Tone before the latest panel pick and tone after it; loadClipIntoPanel sets both to the
     * effect's stored tone, and hasToneChanged treats any difference between them as an unsaved
     * change.
     */
    private float mOldSoundTone;
    private float mNewSoundTone;
    /**
     * Effect model of the bound clip, looked up by engineId in group 11; its source range bounds
     * the player and the seek range.
     */
    private EffectDataModel effectData;
    private String clipName;
    private String filePath;
    private String engineId;
    private EngineProject project;
    private TimelineItem timelineClip;
    /**
     * Shared tag, so that beginSession, revertSession and endSession all address the same engine
     * session.
     */
    private final String recordVoiceTag = "Record_Change_Voice";

    ChangeVoiceView voicePanel;
    private final ChangeListener projectListener;
    private final IQSessionStateListener sessionListener;
    /**
     * Relays player state callbacks to the thread that created this board.
     */
    private final PlayerHandler playerHandler;

    public AudioRecordChangeVoiceBoard(HashMap<Class, Object> services) {
        super(services);
        // Each player status is posted with the status as the message's what and the state as its
        // obj; callbacks are dropped while the player or the panel is null.
        sessionListener = new IQSessionStateListener() {
            @Override
            public int onSessionStatus(QSessionState state) {
                if (audioPlayer != null && state != null && voicePanel != null) {
                    LogUtilsV2.d("RecordChangeVoiceTab time : stateListener progress = " + state.getCurrentTime());
                    Message msg = playerHandler.obtainMessage(state.getStatus(), state);
                    playerHandler.sendMessage(msg);
                }
                return 0;
            }
        };
        // Registered with the project in onResume and removed in unbindData.
        projectListener = new TabEventForwarder(this);
        voicePanel = new ChangeVoiceView(context);
        voicePanel.setCallback(new ChangeVoiceView.ChangeVoiceCallback() {
            @Override
            public void onHide() {
                exitBoard();
            }

            @Override
            public boolean shouldInterceptBack() {
                // The result of the check is not used, and back is never intercepted by the panel
                // even when a save dialog is shown.
                checkUnsavedChange(false);
                return false;
            }

            @Override
            public void onClose() {
                // If checkVip returns true, the close is abandoned and the board stays open;
                // VipCheckCallback receives the VIP result.
                if (needsVipGate()) {
                    return;
                }
                // Commits only if the tone differs from the previous one, then removes the board.
                commitChange(true, false);
                boardService.removeBoard(BoardType.AUDIO_RECORD_CHANGE_VOICE);
            }

            @Override
            public int getDefaultVolume() {
                if (iTimelineApi != null && timelineClip != null) {
                    // Returns 0 until both the timeline API and a bound clip exist.
                    return AudioEditor.getClipSoundToneInt(project, timelineClip);
                }
                return 0;
            }

            @Override
            public void onHelpClick() {
                checkUnsavedChange(true);
            }

            @Override
            public void onSeek(long timestamp) {
                // Seeks only within 0 to the source length inclusive; with a source length of
                // 5000, a timestamp of 6000 or -1 is ignored.
                if (audioPlayer != null && (effectData != null) && (effectData.getSrcRange() != null) && (timestamp >= 0) && (timestamp <= effectData.getSrcRange().getmTimeLength()))
                    audioPlayer.seekTo((int) timestamp);
            }

            @Override
            public void onEffectChanged(int effectId, int effectIndex, boolean immediatelyApply) {
                onToneChanged(effectId, effectIndex, immediatelyApply);
            }
        });
        playerHandler = new PlayerHandler(this);
        audioPlayer = new QAudioPlayer();
        // The stage, fake layer and hover are hidden while this board is open; onDestroy restores
        // them.
        stageService.setShow(false);
        stageService.setEnable(false);
        fakeLayerService.setMode(FakeLayerApi.FakeLayerMode.NULL);
        hoverService.setVisible(false);
    }

    // ──────────────────────────────────────────────────────────────
    //  Seção: ciclo de vida e bind/unbind
    // ──────────────────────────────────────────────────────────────

    @Override
    public void bindTimelineItem(Object timelineItem) {
        super.bindTimelineItem(timelineItem);
        // A non-TimelineItem argument keeps any previously bound clip.
        if (timelineItem instanceof TimelineItem) {
            timelineClip = (TimelineItem) timelineItem;
        }
        if (timelineClip != null) {
            // Precondition: the bound item must be a MusicBean, otherwise this cast throws
            // ClassCastException.
            engineId = ((MusicBean) timelineClip).engineId;
            filePath = ((MusicBean) timelineClip).filePath;
            clipName = ((MusicBean) timelineClip).name;
        }
        EditorBehaviorLogger.logVoiceChangerPageEnter("录音");
        // setProject must run before this, because without a project, engine id or file path
        // neither the panel nor the player is loaded.
        if (project == null || TextUtils.isEmpty(engineId) || TextUtils.isEmpty(filePath))
            return;
        effectData = project.getAudioModel().getEffect(engineId, 11);
        loadClipIntoPanel();
        // initAudioPlayer reads mOldSoundTone, so loadClipIntoPanel must run before it.
        initAudioPlayer();
    }

    @Override
    public void unbindData(Object object) {
        // Pauses the preview and detaches the observer added in onResume.
        if (audioPlayer != null)
            audioPlayer.pause();
        if (project != null)
            project.removeObserver(projectListener);
    }

    @Override
    public void setProject(EngineProject project) {
        super.setProject(project);
        this.project = project;
        // Begins the session named by recordVoiceTag; a discard in the save dialog reverts to this
        // point.
        if (project != null)
            this.project.getEngineHandle().beginSession(recordVoiceTag);
    }

    @Override
    public View getView() {
        return voicePanel.getContentView();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        if (audioPlayer != null)
            audioPlayer.pause();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Resumes the preview only when the player status is 3, after the 300 ms delay and without
        // seeking.
        if (audioPlayer != null && audioPlayer.getState() != null && 3 == audioPlayer.getState().status) {
            playPreview(false);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true whatever canLeave holds; if the tone changed, the save dialog's buttons
        // decide whether the board closes.
        boolean canLeave = checkUnsavedChange(false);
        LogUtilsV2.d("RecordChangeVoiceTab other : result = " + canLeave);
        return true;
    }

    @Override
    public void onDestroy() {
        if (audioPlayer != null) {
            audioPlayer.UnInit();
        }
        if (stageService != null) {
            stageService.setShow(true);
            stageService.setEnable(true);
        }
        if (hoverService != null)
            hoverService.setVisible(true);
        if (fakeLayerService != null)
            fakeLayerService.setMode(FakeLayerApi.FakeLayerMode.FINE_TUNE);
        if (project != null) {
            // Ends the session without reverting, so any tone committed by commitChange stays in
            // the project.
            project.getEngineHandle().endSession(recordVoiceTag);
        }
    }

    @Override
    public void onResume() {
        // Each resume restarts a status-3 player, re-adds the observer and reloads the panel,
        // which also resets both tone fields to the effect's stored tone.
        if (audioPlayer != null && audioPlayer.getState() != null && 3 == audioPlayer.getState().status) {
            playPreview(false);
        }
        if (project != null) {
            project.addObserver(projectListener);
        }
        if (hoverService != null)
            hoverService.setVisible(false);
        loadClipIntoPanel();
    }

    @Override
    public boolean shouldKeepBoard() {
        return false;
    }

    @Override
    public View getBottomView() {
        if (voicePanel != null) {
            return voicePanel.getBottomView();
        }
        return null;
    }

    private void loadClipIntoPanel() {
        if (project == null || voicePanel == null || TextUtils.isEmpty(engineId))
            return;
        if ((effectData == null) || (effectData.mAudioInfo == null) || (effectData.getSrcRange() == null) || (effectData.getRawDestRange() == null))
            return;
        // Converts the stored tone to the panel's code; bindAudio also gets the destination and
        // source lengths and the raw tone value.
        int soundTone = AudioEditor.getEffectSoundToneCode(project, effectData);
        LogUtilsV2.d("RecordChangeVoiceTab time : src length = " + effectData.getSrcRange().getmTimeLength());
        voicePanel.bindAudio(filePath, clipName, engineId, soundTone, effectData.getRawDestRange().getmTimeLength(), effectData.getSrcRange().getmTimeLength(), effectData.mAudioInfo.soundTone);
        mOldSoundTone = effectData.mAudioInfo.soundTone;
        mNewSoundTone = effectData.mAudioInfo.soundTone;
        // Resets the panel's progress display to the start.
        voicePanel.setCurrentTime(0);
    }

    protected void exitBoard() {
        boardService.removeBoard(BoardType.AUDIO_RECORD_CHANGE_VOICE);
        EditorBehaviorLogger.logExitSecondPageClick("录音变声");
    }

    private boolean needsVipGate() {
        // Returns checkVip's answer for the recording voice changer code; the callback handles the
        // VIP outcome.
        return vipService.checkVip(getActivity(), new VipCheckCallback(this), VipCode.VIP_RECORD_MAGIC_SOUND);
    }

    // ──────────────────────────────────────────────────────────────
    //  Seção: detecção de mudanças referente ao estado do projeto e commit
    // ──────────────────────────────────────────────────────────────

    /**
     * Indica se o tom atual difere do tom anterior.
     */
    private boolean hasToneChanged() {
        LogUtilsV2.d("RecordChangeVoiceTab other : isChanged mOldSoundTone = " + mOldSoundTone + " , mNewSoundTone = " + mNewSoundTone);
        // Compares the two most recent tone values, because onToneChanged moves the previous new
        // tone into old before storing a pick; picks of 2 then 5 leave old at 2 and new at 5.
        return (mNewSoundTone != mOldSoundTone);
    }

    private void initAudioPlayer() {
        if (effectData == null || effectData.getSrcRange() == null) {
            return;
        }
        VeRange veRange = effectData.getSrcRange();
        // The player covers only the clip's source range, starting at its position and running for
        // its length.
        QRange qRange = new QRange(veRange.getmPosition(), veRange.getmTimeLength());
        audioPlayer.Init(EngineContext.getEngine(), filePath, qRange, sessionListener);
        // Property 6 receives the starting tone; onToneChanged overwrites it with each pick, and
        // PlayerHandler re-applies properties 3 and 4 as false on status 1.
        audioPlayer.setProperty(6, mOldSoundTone);
        audioPlayer.setProperty(3, false);
        audioPlayer.setProperty(4, false);
        playPreview(false);
    }

    private void playPreview(final boolean isSetStart) {
        if (audioPlayer == null || getView() == null) {
            return;
        }
        // Runs on the view's message queue after 300 ms, so the player and its state are checked
        // again inside run.
        getView().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (audioPlayer != null && audioPlayer.getState() != null) {
                    // isSetStart rewinds to 0 before playing; PlayerHandler passes true on status
                    // 4 so the preview starts over.
                    if (isSetStart) {
                        audioPlayer.seekTo(0);
                    }
                    audioPlayer.play();
                }
            }
        }, 300L);
    }

    /**
     * Pauses the preview and returns true when the tone is unchanged, exiting first for a help
     * action; otherwise it shows the save dialog and returns false, leaving the board's fate to
     * the dialog buttons.
     */
    private boolean checkUnsavedChange(boolean isHelpAction) {
        if (project == null || hoverService == null || project == null) {
            return false;
        }
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
        boolean hasUnsavedChange = hasToneChanged();
        if (!hasUnsavedChange) {
            if (isHelpAction) {
                exitBoard();
            }
            return true;
        }
        ExitDialogHelper.showSaveDialog(voicePanel.getContentView().getContext(), new ExitDialogHelper.ExitDialogCallback() {
            @Override
            public void onDiscardClick() {
                // Discard reverts the engine session begun in setProject, undoing tone changes
                // committed since then.
                project.getEngineHandle().revertSession(recordVoiceTag);
                boardService.removeBoard(BoardType.AUDIO_RECORD_CHANGE_VOICE);
            }

            @Override
            public void onSaveClick() {
                commitChange(true, false);
                boardService.removeBoard(BoardType.AUDIO_RECORD_CHANGE_VOICE);
            }
        });
        return false;
    }

    /**
     * Aplica o tom escolhido ao clipe na timeline.
     */
    private void commitChange(boolean showRecord, boolean forceSave) {
        if (voicePanel == null || project == null || timelineClip == null) {
            return;
        }
        // forceSave commits even when the tone equals the previous value, as immediate picks
        // request.
        if (!hasToneChanged() && !forceSave) {
            return;
        }
        // Writes the panel's effect id, volume and track index in group 11; showRecord is true
        // from close and save, false from live picks.
        AudioEditor.setVolumeByTypeWithFlag(project, timelineClip, voicePanel.getEffectId(), voicePanel.getSelfVolume(), voicePanel.getTrackIndex(), 11, showRecord);
    }

    final void onEngineEvent(ModifyOperation source) {
        // Events are ignored until the timeline API exists, and only SoundToneAction events go on
        // to handleEngineEvent.
        if (iTimelineApi == null) {
            return;
        }
        if (source == null) {
            return;
        }
        if (source instanceof SoundToneAction) {
            handleEngineEvent(source);
        }
    }

    private void onToneChanged(int effectId, int effectIndex, boolean immediatelyApply) {
        if (audioPlayer == null) {
            return;
        }
        // Maps the panel's effect id and index to a tone value, applies it to the player and
        // refreshes the stream so the preview changes without restarting.
        float soundTone = AudioEditor.soundToneCodeToVolume(effectId, effectIndex);
        mOldSoundTone = mNewSoundTone;
        mNewSoundTone = soundTone;
        audioPlayer.setProperty(6, soundTone);
        audioPlayer.refreshStream();
        // immediatelyApply forces a commit even if the new tone equals the old one.
        commitChange(false, immediatelyApply);
    }

    /** Sem ação nesta versão. */
    private void handleEngineEvent(ModifyOperation source) {
    }

    /**
     * Recebe os estados do player na thread principal e atualiza o painel.
     */
    private static class PlayerHandler extends Handler {
        /**
         * A weak reference lets the board be collected while messages are still queued.
         */
        private WeakReference<AudioRecordChangeVoiceBoard> boardRef;

        public PlayerHandler(AudioRecordChangeVoiceBoard board) {
            boardRef = new WeakReference<>(board);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Handles only QSessionState messages from sessionListener; once the board is
            // collected, messages are dropped.
            if (boardRef != null && boardRef.get() != null && message != null && message.obj instanceof QSessionState) {
                QSessionState state = (QSessionState) message.obj;
                boardRef.get().voicePanel.setCurrentTime(state.getCurrentTime());
                LogUtilsV2.d("RecordChangeVoiceTab player : what = " + message.what);
                int what = message.what;
                // Status 4 restarts the preview from 0 after the delay; status 1 re-applies
                // properties 3 and 4 as false and refreshes; any other status only updates the
                // time.
                if (what != 1) {
                    if (what == 4) {
                        boardRef.get().playPreview(true);
                    }
                } else {
                    boardRef.get().audioPlayer.setProperty(3, false);
                    boardRef.get().audioPlayer.setProperty(4, false);
                    boardRef.get().audioPlayer.refreshStream();
                }
            }
        }
    }

}

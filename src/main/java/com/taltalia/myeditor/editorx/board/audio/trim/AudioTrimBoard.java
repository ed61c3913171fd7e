/*
 * Edits one music effect's source range and volume while the board is shown. onShow stores the
 * target MusicBean; once the project is ready, a snapshot copy and a working copy of its effect
 * are loaded into AudioTrimView. Drags, range changes and volume changes from the view are
 * previewed through MusicTrackEvent posts on EventBus. Trims and volume are written to the engine
 * inside a transaction tagged trimTag. On leaving, the two copies are compared: if they differ, a
 * save dialog commits or drops the edits, and onDestroy ends the transaction and restores the
 * player controls and clip info hidden at construction.
 */
package com.taltalia.myeditor.editorx.board.audio.trim;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.EffectAudioInfo;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.board.audio.base.AudioEditor;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.controller.thumbnail.TimelineConverter;
import com.taltalia.myeditor.editorx.util.ExitDialogHelper;
import com.taltalia.myeditor.explorer.musiceditor.model2.MusicProgressEvent;
import com.taltalia.myeditor.explorer.musiceditor.model2.MusicTrack;
import com.taltalia.myeditor.explorer.musiceditor.model2.MusicTrackEvent;
import com.taltalia.myeditor.explorer.musiceditor.support.MusicPlayerManager;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.sdk.effect.action.EffectPathOperate;
import com.taltalia.myeditor.supertimeline.bean.MusicBean;
import com.taltalia.myeditor.supertimeline.bean.TimelineItem;
import com.taltalia.myeditor.timeline.fixed.DragSide;
import com.taltalia.myeditor.timeline.fixed.music.TimelineSegment;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Board for trimming a music effect within its source range and adjusting its volume.
 */
public class AudioTrimBoard extends BaseBoard2 {

    /**
     * The tag that pairs beginTransaction, commitTransaction and endTransaction on the engine
     * handle.
     */
    private final String trimTag = "Audio_Trim";
    private EngineProject project;
    private AudioTrimView trimView;

    /**
     * Snapshot of the effect as it was when loaded; hasUnsavedChanges compares editingEffect
     * against it.
     */
    private EffectDataModel originalEffect;
    /**
     * Working copy shown in the trim view and changed by volume edits and trims.
     */
    private EffectDataModel editingEffect;
    /**
     * The object passed to onShow, kept so the effect can be reloaded once the project arrives or
     * the activity resumes.
     */
    private Object pendingTarget;

    private ChangeListener engineListener = new AudioTrimEngineListener(this);

    private MusicPlayerManager playerManager;

    /**
     * Disables the main player's play controls and registers for MusicProgressEvent before the
     * view listener is wired; onDestroy undoes both.
     */
    public AudioTrimBoard(HashMap<Class, Object> boardServices) {
        super(boardServices);
        iPlayerService.setPlayControlEnabled(false);
        trimView = new AudioTrimView(context);
        playerManager = new MusicPlayerManager(getActivity());
        EventBus.getDefault().register(this);

        trimView.setListener(new AudioTrimView.TrimListener() {
            @Override
            public void onProgressChanged(int progress) {
                // A volume change goes both to the engine effect and to the preview player.
                applyVolume(progress);
                setPlayerVolume(progress);
            }

            @Override
            public void onTrimClicked(String button, TimelineSegment segment) {
                exitTrimBoard();
            }

            @Override
            public void onTrimDrag(int eventType, long start, long duration, DragSide direction) {
                startMusicPlayer(eventType, start, duration, direction);
            }

            @Override
            public void onTrimUpdate(String button, TimelineSegment segment) {
                AudioEditor.trimEffectToMusic(project, editingEffect, originalEffect, segment);
            }

            @Override
            public void onDismiss() {
                exitTrimBoard();
            }

            @Override
            public boolean canDismiss() {
                // Returns true only when there is nothing unsaved; otherwise a save dialog is
                // shown and the dismiss is refused.
                return confirmDiscardAndExit(false);
            }


            @Override
            public void onCancel() {
                confirmDiscardAndExit(true);
            }

            @Override
            public void onRangeChanged(long start, long duration) {
                previewRange(start, duration);
            }
        });
        iClipInfo.setVisible(false);
    }

    private void applyVolume(int progress) {
        // Records the new volume on the working copy, which hasUnsavedChanges compares, then
        // applies it to the engine through a timeline audio item built from the effect.
        if (iEngineService != null && editingEffect != null && progress >= 0) {
            editingEffect.audioVolume = progress;
            AudioEditor.copyEffectVolume(project, TimelineConverter.toAudioItem(editingEffect, project.getEffectModel().getDuration()),
                    1, progress, true);
        }
    }

    /**
     * Builds a MusicTrack whose fadeIn carries the preview start, trimStart the preview end and
     * fadeOut the trim view's current time, then posts it with the given event type. Example for a
     * right-edge drag with start 10000 and duration 5000: fadeIn is max(12000, 10000) = 12000 and
     * trimStart is 15000. With a duration of 2000, fadeIn stays at 10000.
     */
    private void startMusicPlayer(int eventType, long progress, long duration, DragSide dragSide) {
        if (editingEffect != null && !TextUtils.isEmpty(editingEffect.getEffectPath())) {
            String filePath = editingEffect.getEffectPath();
            MusicTrackEvent musicBeanEvent = new MusicTrackEvent();
            musicBeanEvent.setEventType(eventType);
            MusicTrack track = new MusicTrack();
            track.isDownloaded = true;
            track.trimEnd = 0;
            // When the right edge is dragged, only the last three seconds of the range are played
            track.fadeIn = dragSide != null && DragSide.DragLeft != dragSide
                    ? Math.max((int) (progress + duration) - 3000, (int) progress) : (int) progress;
            track.trimStart = (int) (progress + duration);
            track.fadeOut = (int) trimView.getCurrentTime();
            track.filePath = filePath;
            track.name = track.filePath;
            track.author = track.filePath;

            // Event type 1, which previewRange uses, also carries the effect's destination length
            // as the track duration.
            if (1 == eventType) {
                track.duration = editingEffect.getRawDestRange().getmTimeLength();
            }

            track.enabled = false;
            musicBeanEvent.setTrack(track);
            LogUtilsV2.d("AudioTrimXyz : startOrTrimMusicPlayer eventType = " + eventType + " , startMills = " + track.fadeIn + " , endMills = " + track.trimStart);
            EventBus.getDefault().post(musicBeanEvent);
        }
    }

    /**
     * Plays the source range preview after a short delay.
     */
    private void playSourceRangeDelayed() {
        // Replays the whole source range 200 ms later through postDelayed on the content view. It
        // uses event type 4 with no drag side, so fadeIn is the range start. Nothing happens
        // without a view that has a context, or without a source range.
        if (editingEffect == null || null == trimView.getContentView() || null == trimView.getContentView().getContext()) {
            return;
        }

        if (null == editingEffect.getSrcRange()) {
            return;
        }

        final VeRange veRange = editingEffect.getSrcRange();
        trimView.getContentView().postDelayed(new Runnable() {
            @Override
            public void run() {
                startMusicPlayer(4, veRange.getmPosition(), veRange.getmTimeLength(), null);
            }
        }, 200);
    }

    private void exitTrimBoard() {
        EditorBehaviorLogger.logExitSecondPageClick("\u4fee\u526a");
        iBoardService.removeBoard(BoardType.AUDIO_TRIM);
    }

    /**
     * Runs from onShow, onProjectReady and onActivityResume. Before the project arrives it returns
     * early, so the onProjectReady call does the first real load. The bean's type code from
     * AudioEditor goes with its engine id to getEffect, and a negative code aborts. Both fields
     * get clones, the snapshot first. A missing audio info or title is filled in before the
     * working copy is taken, so both copies match; the title comes from the bean's file name.
     */
    private void loadEffectFromTarget(Object target) {
        if (project == null || trimView == null || target == null || !(target instanceof MusicBean)) {
            return;
        }
        MusicBean musicBean = (MusicBean) target;
        int index = AudioEditor.getClipTypeCode(musicBean);
        if (index < 0) {
            return;
        }
        if (null != project) {
            originalEffect = project.getAudioModel().getEffect(musicBean.engineId, index);
        }

        if (null == originalEffect) {
            return;
        }

        try {
            originalEffect = originalEffect.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return;
        }

        if (originalEffect.mAudioInfo == null) {
            originalEffect.mAudioInfo = new EffectAudioInfo();
        }
        if (TextUtils.isEmpty(originalEffect.mAudioInfo.musicTitle)) {
            originalEffect.mAudioInfo.musicTitle = FileUtils.getFileName(musicBean.filePath);
        }
        try {
            editingEffect = originalEffect.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return;
        }
        trimView.setEffectData(editingEffect, project.getStoryboard().getDuration());
    }

    /**
     * Returns true when nothing changed, exiting first if exitIfNoChanges is set. Returns false
     * when a required object is missing or when the save dialog is shown. Saving commits the
     * trimTag transaction before exiting; discarding exits without committing.
     */
    private boolean confirmDiscardAndExit(boolean exitIfNoChanges) {
        if (project == null || iClipInfo == null || trimView == null || null == trimView.getContentView() || null == trimView.getContentView().getContext()) {
            return false;
        }

        if (!hasUnsavedChanges()) {
            if (exitIfNoChanges) {
                exitTrimBoard();
            }
            return true;
        }

        ExitDialogHelper.showSaveDialog(trimView.getContentView().getContext(), new ExitDialogHelper.ExitDialogCallback() {
            @Override
            public void onSaveClick() {
                project.getEngineHandle().commitTransaction(trimTag);
                exitTrimBoard();
            }

            @Override
            public void onDiscardClick() {
                exitTrimBoard();
            }
        });
        return false;
    }

    /**
     * Called only for an EffectPathOperate, which the cast relies on. The selected timeline
     * MusicBean is refilled from the operation's effect and pushed to the music track.
     */
    private void applyEffectUpdate(ModifyOperation operation) {
        if (null == trimView || null == iTimelineApi) {
            return;
        }

        EffectDataModel effectDataModel = ((EffectPathOperate) operation).getEffectDataModel();
        TimelineItem timelineItem = iTimelineApi.getSelectBean();
        if (null == timelineItem || !(timelineItem instanceof MusicBean)) {
            return;
        }

        MusicBean musicBean = TimelineConverter.fillAudioItem(effectDataModel, (MusicBean) timelineItem,
                project.getEffectModel().getDuration());
        iTimelineApi.getMusicApi().updateMusic(musicBean);
    }

    /**
     * Any applied operation closes the board; an EffectPathOperate also refreshes the timeline
     * bean, even after the exit call.
     */
    final void onEngineEvent(ModifyOperation operation) {
        if (iTimelineApi == null || operation == null) {
            return;
        }
        if (operation.isApplied()) {
            exitTrimBoard();
        }
        if (operation instanceof EffectPathOperate) {
            applyEffectUpdate(operation);
        }
    }

    private void previewRange(long progress, long duration) {
        if (editingEffect == null || progress < 0 || duration < 0) {
            return;
        }
        startMusicPlayer(1, progress, duration, null);
    }

    public void setPlayerVolume(int value) {
        if (value < 0) {
            return;
        }

        MusicTrack musicTrack = new MusicTrack();
        // Divides by 200 to get the player volume, so 100 becomes 0.5f and 200 becomes 1.0f; event
        // type 7 carries only the volume.
        musicTrack.volume = value / 200.0f;
        MusicTrackEvent musicBeanEvent = new MusicTrackEvent();
        musicBeanEvent.setEventType(7);
        musicBeanEvent.setTrack(musicTrack);
        EventBus.getDefault().post(musicBeanEvent);
    }

    @Override
    public View getView() {
        return trimView.getContentView();
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only when there are unsaved changes, so the dialog can decide;
        // otherwise the caller handles it.
        if (hasUnsavedChanges()) {
            confirmDiscardAndExit(true);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Undoes the constructor: clip info is shown again, play controls are re-enabled and
        // EventBus is unregistered.
        if (iClipInfo != null) {
            iClipInfo.setVisible(true);
        }
        iPlayerService.setPlayControlEnabled(true);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (playerManager != null) {
            playerManager.onDetach();
        }

        // endTransaction runs on every destroy, whether or not the save dialog committed first.
        if (project != null) {
            project.getEngineHandle().endTransaction(trimTag);
        }
        releaseBoard();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MusicProgressEvent musicProgressEvent) {
        if (musicProgressEvent == null || null == trimView) {
            return;
        }
        LogUtilsV2.d("AudioTrimXyz : onEventMainThread eventType = " + musicProgressEvent.getEventType() + " , progress = " + musicProgressEvent.getProgress());
        // Progress events (2) move the trim view's playhead; the end event (3) restarts the source
        // range preview, so playback loops.
        int eventType = musicProgressEvent.getEventType();
        switch (eventType) {
            case 2://音乐播放进度
                trimView.seekTo(musicProgressEvent.getProgress());
                break;
            case 3://音乐播放结束
                playSourceRangeDelayed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onProjectReady(EngineProject project) {
        super.onProjectReady(project);
        this.project = project;
        // Retries the load that onShow could not finish without a project, then opens the trimTag
        // transaction that save commits and onDestroy ends.
        loadEffectFromTarget(pendingTarget);
        project.getEngineHandle().beginTransaction(trimTag);
    }

    @Override
    public void onResume() {
        if (iClipInfo != null) {
            iClipInfo.setVisible(false);
        }
        if (project != null) {
            // Engine listening and the preview player are active only between onResume and onHide,
            // which removes the listener and releases the player.
            project.addListener(engineListener);
        }
        if (playerManager != null) {
            playerManager.initPlayer();
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        loadEffectFromTarget(pendingTarget);
    }

    @Override
    public void onShow(Object context) {
        super.onShow(context);
        prepareBoard();
        // The target is stored so that reloads after the project arrives or the activity resumes
        // can find it.
        pendingTarget = context;
        loadEffectFromTarget(pendingTarget);
    }

    public boolean hasUnsavedChanges() {
        // A missing effect or source range counts as no change. Example: moving the range start
        // from 0 to 500, or the volume from 100 to 80, makes this true.
        if (originalEffect == null || originalEffect.getSrcRange() == null || editingEffect == null || editingEffect.getSrcRange() == null) {
            return false;
        }
        VeRange originRange = originalEffect.getSrcRange();
        VeRange editRange = editingEffect.getSrcRange();

        return originRange.getmPosition() != editRange.getmPosition() ||
                originRange.getmTimeLength() != editRange.getmTimeLength() ||
                originalEffect.audioVolume != editingEffect.audioVolume;
    }

    @Override
    public void onHide(Object context) {
        if (project != null) {
            project.removeListener(engineListener);
        }
        if (playerManager != null) {
            LogUtilsV2.d("AudioTrimXyz release : onPause mPlayerManager release");
            playerManager.release();
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        if (playerManager != null) {
            LogUtilsV2.d("AudioTrimXyz release : onActivityPause mPlayerManager release");
            playerManager.release();
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent resultData) {
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public View getOperationView() {
        return null;
    }
}

/*
 * Drives the audio editing board: an AudioPanel is the UI, iTimelineApi is the timeline view and
 * engineProject is the edited project, while AudioEditor and AudioBoardSync do the actual edits
 * and syncing. Panel callbacks and timeline callbacks turn user actions into AudioEditor calls and
 * selection changes. Operation results passed to dispatchEvent are routed by type to handlers that
 * refill timeline beans and refresh the panel. The selectedBean field is the shared state;
 * setSelectedClip keeps it, the timeline selection and the shown panel in step. onResume must run
 * before edits so the engine, timeline and player listeners are registered; onBoardHide and
 * onDestroy undo those registrations.
 */
package com.taltalia.myeditor.editorx.board.audio.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.mobile.engine.project.player.PlayerApi;
import com.taltalia.mobile.engine.project.player.PlayerStateHandler;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.board.audio.model.RangeParams;
import com.taltalia.myeditor.editorx.board.timeline.ClipEventListener;
import com.taltalia.myeditor.editorx.board.timeline.TimelineBoardView;
import com.taltalia.myeditor.editorx.controller.thumbnail.TimelineConverter;
import com.taltalia.myeditor.explorer.musiceditor.model2.MusicOperation;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.router.explorer.MusicDataItem;
import com.taltalia.myeditor.sdk.clipedit.ClipMuteAction;
import com.taltalia.myeditor.sdk.clipedit.MuteClip;
import com.taltalia.myeditor.sdk.clipedit.RemoveNoise;
import com.taltalia.myeditor.sdk.effect.action.AddEffectCommand;
import com.taltalia.myeditor.sdk.effect.action.AudioFadeCommand;
import com.taltalia.myeditor.sdk.effect.action.EffectOperateRange;
import com.taltalia.myeditor.sdk.effect.action.EffectPathOperate;
import com.taltalia.myeditor.sdk.effect.action.RemoveEffectCommand;
import com.taltalia.myeditor.sdk.f.theme.ElementThemeOperate;
import com.taltalia.myeditor.sdk.f.theme.ThemeApplyOperate;
import com.taltalia.myeditor.supertimeline.DragPhase;
import com.taltalia.myeditor.supertimeline.d.AlignListener;
import com.taltalia.myeditor.supertimeline.bean.MusicBean;
import com.taltalia.myeditor.supertimeline.bean.TimelineItem;
import com.taltalia.myeditor.supertimeline.bean.VideoClip;
import com.taltalia.myeditor.supertimeline.listener.ToolbarListener;
import com.taltalia.myeditor.supertimeline.view.BaseSuperTimeLine;
import com.weldelix.mediasourcelib.model.MediaFileUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Board for audio tracks; the panel is created in the constructor and never replaced, so most
 * methods treat a null panel only as a guard, and the board registers itself on the default
 * EventBus for MusicOperation events.
 */
public class AudioBoard extends BaseBoard2 {

    /**
     * 已经被选择的TimelineItem
     */
    public TimelineItem selectedBean;
    /**
     * 私有属性
     * 音频面板
     */
    private AudioPanel panel;
    /**
     * Reused across drops: created lazily on the first non-theme drop, then every fluent setter in
     * onClipDrop overwrites it, so no value from an earlier drop survives.
     */
    private RangeParams rangeParams;
    /**
     * 私有属性
     * 播放器状态改变Handler
     */
    private PlayerStateHandler recordPlayerListener = new PlayerStateHandler() {
        // Seek events are only logged; the timeline selection is synced on start and pause only.
        @Override
        public void onSeek(int progress, PlayerApi.PlayerCore.PlaySource src) {
            LogUtilsV2.d("AudioBoardTab RecordPlayerEvent : onPlayerReady");
        }

        // Each playback start pushes the player position into the timeline selection through
        // syncProgress.
        @Override
        public void onStart(int progress, PlayerApi.PlayerCore.PlaySource src) {
            LogUtilsV2.d("AudioBoardTab RecordPlayerEvent : onPlayerPlaying");
            syncProgress(progress);
        }

        @Override
        public void onPause(int progress, PlayerApi.PlayerCore.PlaySource src) {
            LogUtilsV2.d("AudioBoardTab RecordPlayerEvent : onPlayerPause progress = " + progress + " , seekBoy = " + src);
            // seekCopyAudio starts playback tagged COPY_AUDIO, so a pause of that playback must
            // not resync the selection, or the music clip just selected after a copy would be
            // replaced by the clip under the playhead.
            if (src == PlayerApi.PlayerCore.PlaySource.COPY_AUDIO) {
                return;
            }
            syncProgress(progress);

            LogUtilsV2.d("AudioBoardTab Seek pause : onPlayerPause progress = " + progress);
        }

        // Stop is only logged and changes no selection.
        @Override
        public void onStop(int progress, PlayerApi.PlayerCore.PlaySource src) {
            LogUtilsV2.d("AudioBoardTab RecordPlayerEvent : onPlayerStop");
        }
    };
    /**
     * 私有属性
     * 受限范围
     */
    private VeRange limitRange;
    /**
     * 私有属性
     * 面板行为Listener
     */
    private AudioPanel.Listener panelListener = new AudioPanel.Listener() {
        // The layer codes 1, 11 and 4 are the same group ids onEffectEvent uses to pick the music,
        // record and sound effect updates; any other code does nothing.
        @Override
        public void add(int layerType) {
            if (1 == layerType) {
                // 音乐
                openMusicPanel();
            } else if (11 == layerType) {
                // 录音
                openRecordPanel();
            } else if (4 == layerType) {
                // 音效
                openEffectPanel();
            }
        }

        // Passes both flags straight to AudioEditor as effect flags of the currently selected
        // item; no panel or timeline refresh follows here.
        @Override
        public void setControlsVisible(boolean orig, boolean forVideoClip) {
            AudioEditor.setEffectFlags(engineProject, selectedBean, orig, forVideoClip);
        }

        // With sameBackground the volume is copied to all effects of the track type in the engine,
        // and the timeline bean is mirrored only when the selection is a MusicBean and trackType
        // is 1. Otherwise only the selected clip's volume changes, and the timeline is updated
        // only for a VideoClip; a MusicBean keeps its old timeline volume in this branch.
        @Override
        public void onTrackVolume(boolean sameBackground, int trackType, int vol) {
            if (sameBackground) {
                AudioEditor.copyEffectVolume(engineProject, selectedBean, trackType, vol, true);
                if (selectedBean instanceof MusicBean && 1 == trackType) {
                    MusicBean musicBean = (MusicBean) selectedBean;
                    musicBean.volume = vol;
                    iTimelineApi.getMusicApi().updateMusicVolume(musicBean);
                }
            } else {
                AudioEditor.setClipVolume(engineProject, selectedBean, vol, false, true);

                if (selectedBean instanceof VideoClip) {
                    VideoClip clipBean = (VideoClip) selectedBean;
                    clipBean.volume = vol;
                    iTimelineApi.getClipApi().updateClip(clipBean);
                }
            }
        }

        // For a video clip, the clip's own mute and the timeline's mute-all state are cleared
        // before its audio track is redrawn with fadeType; a music bean is only redrawn. Other
        // selections, including none, change nothing.
        @Override
        public void onVolumeChanged(int fadeType) {
            if (null == iTimelineApi) {
                return;
            }
            if (selectedBean instanceof VideoClip) {
                iTimelineApi.getMusicApi().setClipMute((VideoClip) selectedBean, false);
                iTimelineApi.getMusicApi().setMuteAll(false);
                iTimelineApi.getMusicApi().updateClipAudio((VideoClip) selectedBean, fadeType);
            } else if (selectedBean instanceof MusicBean) {
                iTimelineApi.getMusicApi().updateMusicAudio((MusicBean) selectedBean, fadeType);
            }
        }

        // The mute flag is applied to the selected item in the engine; no timeline refresh follows
        // here.
        @Override
        public void onNoiseChanged(boolean mute) {
            AudioEditor.setClipMute(engineProject, selectedBean, mute);
        }

        // Passing null with showPanel false clears the field and timeline selection and puts the
        // panel back to its default view.
        @Override
        public void onBack() {
            setSelectedClip(null, false, false);
        }

        // Toggles: the current mute state is read first and the opposite is written, e.g. a muted
        // clip (true) is written with false and becomes audible.
        @Override
        public void onMute() {
            final boolean clipMute = AudioEditor.isClipMute(engineProject, selectedBean);
            AudioEditor.setClipFlags(engineProject, selectedBean, false, !clipMute, true);
        }

        // Thanks to short-circuiting, moveEffectToPlayhead is only tried when a project exists,
        // the player is idle and no drag is in progress; the error toast appears only when that
        // move returns false. While playing or dragging nothing happens and no toast is shown.
        @Override
        public void onReplace() {
            final EngineProject owner = engineProject;
            if (null != owner && !owner.getStatus().getCore().isPlaying()
                    && !iTimelineApi.getMusicApi().isDragging()
                    && !AudioEditor.moveEffectToPlayhead(engineProject, selectedBean)) {
                Context context = getView().getContext();
                ToastUtils.shortShow(context, R.string.xiaoying_str_edit_audio_copy_error_text);
            }
        }

        // The loop toggle needs a Context, so the call is skipped silently if the panel, its view
        // or the view's context is missing.
        @Override
        public void onRestore() {
            final AudioPanel panel = AudioBoard.this.panel;
            if (null == panel || null == panel.getContentView() || null == panel.getContentView().getContext()) {
                return;
            }
            Context context = panel.getContentView().getContext();
            AudioEditor.toggleClipLoop(context, engineProject, selectedBean);
        }

        // Logs the action, then selects the video clip under the playhead for volume editing
        // through addClipAudioAtCursor.
        @Override
        public void onCut() {
            final AudioPanel panel = AudioBoard.this.panel;
            MusicEventLogger.logAction(panel.getContentView().getContext(), "原声");
            addClipAudioAtCursor();
        }

        // Logs the action and opens the music library in add mode, clearing the current selection
        // first.
        @Override
        public void onCopy() {
            final AudioPanel panel = AudioBoard.this.panel;
            MusicEventLogger.logAction(panel.getContentView().getContext(), "轨道添加音乐");
            openMusicPanel();
        }

        // Opens the separate audio record board rather than a library inside this panel.
        @Override
        public void onDelete() {
            openRecordPanel();
        }

        // Opens the sound effect library after pausing playback and clearing the selection.
        @Override
        public void onSplit() {
            openEffectPanel();
        }

        // Three exclusive outcomes. Example: isExchange false, addToEmptyLayer false: the music
        // becomes the main track. isExchange true with no selection: it is added as an effect.
        // isExchange false, addToEmptyLayer true and a MusicBean selected: both flags are false,
        // so the selected effect is replaced. If both flags are false and the selection is not a
        // MusicBean, nothing is added.
        @Override
        public void onMusicPicked(MusicDataItem music, boolean isExchange, boolean addToEmptyLayer) {
            final boolean addMainTrack = !isExchange && (!addToEmptyLayer || selectedBean == null);
            final boolean addEffectTrack = isExchange && (!addToEmptyLayer || selectedBean == null);
            if (addMainTrack) {
                AudioEditor.addMusicAsMainTrack(engineProject, music, true);
            } else if (addEffectTrack) {
                AudioEditor.addMusicEffect(engineProject, music);
            } else if (selectedBean instanceof MusicBean) {
                AudioEditor.replaceEffectWithMusic(engineProject, (MusicBean) selectedBean, music, true);
            }
        }

        // Answers from the timeline's own selection, not from selectedBean, so it reflects what
        // the timeline shows even if the field was set directly.
        @Override
        public TimelineItem getSelectedClip() {
            if (null != iTimelineApi) {
                return iTimelineApi.getSelectBean();
            }
            return null;
        }
    };
    /**
     * 私有属性
     * 时间轴事件监听
     */
    private ClipEventListener timelineListener = new ClipEventListener() {
        // A removal event is handled exactly like a tap on the music clip: it either reopens the
        // library for the selected music or selects the clip.
        @Override
        public void onClipRemoved(MusicBean clip) {
            onMusicClipClick(clip);
        }

        // Moves during a drag are ignored; only the drop in onClipDrop changes the engine.
        @Override
        public void onClipMove(MusicBean clip, AlignListener.Alignment alignment, float x, float y) {

        }

        // Logs the action and opens the music library, which pauses playback and clears the
        // selection.
        @Override
        public void onDragStart() {
            final AudioPanel panel = AudioBoard.this.panel;
            MusicEventLogger.logAction(panel.getContentView().getContext(), "音乐");
            openMusicPanel();
        }

        // With nothing selected on the timeline, AudioEditor looks up an effect clip and it
        // becomes the selection; if a theme music bean is selected the music library opens
        // instead. Any other selection is left as it is.
        @Override
        public void onDragCancel() {
            final TimelineItem timelineModel = iTimelineApi.getSelectBean();
            if (null == timelineModel) {
                final TimelineItem curClip = AudioEditor.findEffectTimelineClip(engineProject, iTimelineApi);
                setSelectedClip(curClip, true, false);
            } else {
                if (timelineModel instanceof MusicBean) {
                    final MusicBean music = (MusicBean) timelineModel;
                    if (music.musicKind == MusicBean.MusicKind.THEME_MUSIC) {
                        openMusicPanel();
                    }
                }
            }
        }

        // Mute-all toggle: if every clip is muted, all are unmuted, otherwise all are muted; the
        // null bean with the true flag applies the change to all clips rather than one.
        @Override
        public void onDragEnd() {
            final boolean isMute = AudioEditor.isAllClipsMute(engineProject);
            AudioEditor.setClipFlags(engineProject, null, true, !isMute, true);
            if (null != panel && null != panel.getContentView()) {
                final Context context = panel.getContentView().getContext();
                MusicEventLogger.logAction(context, "静音");
            }
        }

        // Always clears the selection (the bean is null), so the panel shows its default view; the
        // enable flag is passed on as the timeline's updateVolumeToStore flag.
        @Override
        public void setTouchEnable(boolean enable) {
            if (null != AudioBoard.this.panel) {
                setSelectedClip(null, true, enable);
            }
        }

        // Theme music is only reset on the timeline to its current source range with layer 0 and
        // never goes through the engine range adjustment. Any other bean is selected, then its new
        // position, length and layers are packed into rangeParams for AudioEditor to fit into the
        // storyboard duration.
        @Override
        public void onClipDrop(MusicBean musicBean, long lnStartPos, long lnDuration, int oldLayer, int newLayer,
                      DragPhase phase, AlignListener.Alignment location) {
            if (null == musicBean) {
                return;
            }
            // For theme music, the bean's own sourceStart, sourceEnd and length are written back
            // with layer 0, so a drag of theme music leaves its range unchanged.
            if (MusicBean.MusicKind.THEME_MUSIC == musicBean.musicKind) {
                LogUtilsV2.d("RangeAudio border a 0 : innerStartProgress = " + musicBean.sourceStart
                        + " , outStartProgress = " + musicBean.sourceEnd + " , length = " + musicBean.length
                        + " , oldLine = " + oldLayer);
                iTimelineApi.getMusicApi().setMusicRange(musicBean, musicBean.sourceStart, musicBean.sourceEnd, musicBean.length, 0);
                return;
            }
            if (null == rangeParams) {
                rangeParams = new RangeParams();
            }
            final boolean updateVolumeStoreFlag = true;
            if (null != musicBean) {
                selectedBean = musicBean;
                setSelectedClip(musicBean, true, updateVolumeStoreFlag);
            }

            // limitRange is only read for this debug log.
            if (null != limitRange) {
                LogUtilsV2.d(
                        "RangeAudio border a 1 : " + "newInnerStart = " + lnStartPos + " , newLength = " + lnDuration
                                + " , limitStart = " + limitRange.getmPosition()
                                + " , limitLength = " + limitRange.getmTimeLength()
                                + " , action = " + phase + " , location = " + location);
            }

            // The three localized over-length messages are read here so AudioEditor can show the
            // one that matches the kind of audio being clamped.
            final Resources resources = getActivity().getApplicationContext().getResources();
            final String recordOverLenText = resources
                    .getString(R.string.xiaoying_str_edit_audio_record_over_all_length_text);
            final String effectOverLenText = resources
                    .getString(R.string.xiaoying_str_edit_audio_effect_over_all_length_text);
            final String musicOverLenText = resources.getString(R.string.xiaoying_str_trim_music_toast);

            // The inner (source) start comes from the bean's current sourceStart, while the outer
            // start and length come from the drop; the storyboard duration bounds the adjusted
            // range.
            rangeParams.setqEWorkSpace(engineProject).setiTimelineApi(iTimelineApi).setMusicBean(musicBean).setAction(phase)
                    .setLocation(location).setNewInnerStart(musicBean.sourceStart).setNewOutStart(lnStartPos)
                    .setNewLength(lnDuration).setOldLine(oldLayer).setNewline(newLayer)
                    .setRecordOverLenText(recordOverLenText).setEffectOverLenText(effectOverLenText)
                    .setMusicOverLenText(musicOverLenText).setStoryBoardDuration(engineProject.getEffectModel().getDuration());

            final Context context = getActivity().getApplicationContext();
            // Uses the application context, so a toast shown during the adjustment does not depend
            // on the panel's view.
            AudioEditor.adjustRangeToStoryboard(context, rangeParams);
        }

        // Checks run in this order: engine clip exists, playhead kept inside the clip, not
        // reversed, a video of kind NORMAL or PIP_SCENE, not a GIF file; the first failing check
        // shows its toast and returns. The playhead move happens before the later checks, so it
        // also happens for rejected clips.
        @Override
        public void onClipSelected(VideoClip clip) {
            if (clip == null || panel == null || iTimelineApi == null) {
                return;
            }
            ClipModelV2 clipModelV2 = engineProject.getTimelineModel().getClipById(clip.engineId);

            if (null == clipModelV2) {
                ToastUtils.shortShow(getActivity().getApplicationContext(),
                        R.string.xiaoying_str_edit_audio_not_allow_change_volume_text);
                return;
            }

            AudioBoardSync.keepPlayheadInClip(engineProject, iTimelineApi, clip);
            if (clipModelV2.isReversed()) {
                ToastUtils.shortShow(getActivity().getApplicationContext(),
                        R.string.xiaoying_str_edit_reverse_clip_no_sound_text);
                return;
            }
            if (!clipModelV2.isVideo() || (VideoClip.ClipKind.NORMAL != clip.kind && VideoClip.ClipKind.PIP_SCENE != clip.kind)) {
                ToastUtils.shortShow(getActivity().getApplicationContext(),
                        R.string.xiaoying_str_edit_audio_not_allow_change_volume_text);
                return;
            }
            if (MediaFileUtils.IsGifFileType(clipModelV2.getClipFilePath())) {
                ToastUtils.shortShow(getActivity().getApplicationContext(),
                        R.string.xiaoying_str_edit_audio_not_allow_change_volume_text);
                return;
            }
            // Selection is written directly and pushed to the timeline with updateVolumeToStore
            // true; panel code 11 is the same code showPanelForClip uses for video clips.
            selectedBean = clip;
            LogUtilsV2.d("updateTLSelectClip : onClickClip null == clipBean ? " +
                    (selectedBean == null ? "null" : selectedBean.hashCode()));
            iTimelineApi.setSelectBean(clip, true);
            panel.showPanel(11);
            // Refreshes the panel's volume and mute controls from the engine before the stage
            // redraws.
            refreshPanelState();
            stageService.refreshStage();
        }
    };
    /**
     * 私有属性
     * 引擎的回调
     */
    private ChangeListener engineListener = new EventForwarder(this);

    /**
     * The panel is built first because getView returns the panel's content view, and the resource
     * lookups below go through that view's context.
     */
    public AudioBoard(HashMap<Class, Object> args) {
        super(args);
        panel = new AudioPanel(context, boardService, titleController);
        panel.setListener(panelListener);

        iTimelineApi.getMusicApi()
                .setAddMusicTexts(getView().getContext().getResources().getString(R.string.xiaoying_str_edit_add_bgm_music_text),
                        getView().getContext().getResources().getString(R.string.xiaoying_str_edit_add_record_music_text),
                        getView().getContext().getResources().getString(R.string.xiaoying_str_edit_add_effect_music_text));
        iTimelineApi.getMusicApi().setMuteStr(getView().getContext().getResources()
                        .getString(R.string.xiaoying_str_edit_native_closed_text),
                getView().getContext().getResources()
                        .getString(R.string.xiaoying_str_edit_native_turned_on_text));

        // The isRegistered check guards against registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 跳转到具体位置
     */
    private void seekCopyAudio(int pos) {
        // Negative positions are ignored; the COPY_AUDIO source lets onPause tell this playback
        // apart from user playback.
        if (null != engineProject && pos >= 0) {
            engineProject.getStatus().getCore().startPlayback(pos, PlayerApi.PlayerCore.PlaySource.COPY_AUDIO, engineProject);
        }
    }

    private void syncProgress(int progress) {
        // Syncs only while the board is active and when the timeline selection is empty or a video
        // clip, so a selected music, record or effect bean is never switched by playback.
        if (isActive) {
            if (null == iTimelineApi.getSelectBean() || iTimelineApi.getSelectBean() instanceof VideoClip) {
                AudioBoardSync.updateTimelineSelectClip(engineProject, iTimelineApi, this, panel, progress);
            }
        }
    }

    private void seekAudioNoise(RemoveNoise mess) {
        // The operation's sourceType value is used as the playback start position; a negative
        // value skips playback.
        if (null != engineProject && mess.sourceType >= 0) {
            engineProject.getStatus().getCore().startPlayback(mess.sourceType, PlayerApi.PlayerCore.PlaySource.AUDIO_NOISE,
                    engineProject);
        }
    }

    /**
     * When the operation isApplied, the selection is cleared first; the timeline bean with the
     * model's unique id is then refilled from the model and redrawn. Only when isApplied is false
     * is that bean selected, panel code 12 shown and the player started at the effect's
     * destination start. A model without a destination range changes nothing on the timeline.
     */
    private void updateMusicEffect(AddEffectCommand mess) {
        final EffectDataModel model = mess.getEffectDataModel();
        if (null == model) {
            return;
        }

        if (mess.isApplied()) {
            setSelectedClip(null, false, false);
        }

        final MusicBean musicBean = iTimelineApi.getMusicApi().findMusic(model.getUniqueId());
        if (null != musicBean) {
            if (null != model.getDestRange()) {
                TimelineConverter.fillAudioItem(model, musicBean, engineProject.getEffectModel().getDuration());
                iTimelineApi.getMusicApi().updateMusic(musicBean);

                if (!mess.isApplied()) {
                    setSelectedClip(musicBean, true, false);
                    panel.showPanel(12);
                    seekCopyAudio(model.getDestRange().getmPosition());
                }
            }
        }
    }

    /**
     * A second tap on the already selected music or theme music opens the library in replace mode;
     * any other tap selects the clip and shows its panel.
     */
    private void onMusicClipClick(MusicBean clip) {
        if (clip != null) {
            if (clip == selectedBean && (clip.musicKind == MusicBean.MusicKind.MUSIC
                    || clip.musicKind == MusicBean.MusicKind.THEME_MUSIC)) {
                final Context context = panel.getContentView().getContext();
                MusicEventLogger.logAction(context, "轨道添加音乐");
                if (panel != null) {
                    panel.showMusicLibrary(true, "再次点击替换");
                }
            } else {
                setSelectedClip(clip, true, true);
                showPanelForClip(clip);
            }
        }
    }

    /**
     * Maps the item to a panel code: video clip 11, music or theme music 12, record 13, sound
     * effect 14. Any other item or music kind leaves the panel as it is.
     */
    private void showPanelForClip(TimelineItem clip) {
        if (clip == null || panel == null) {
            return;
        }
        if (clip instanceof VideoClip) {
            panel.showPanel(11);
            return;
        }
        if (!(clip instanceof MusicBean)) {
            return;
        }
        MusicBean musicBean = (MusicBean) clip;
        AudioPanel panel = this.panel;
        int code;
        if (MusicBean.MusicKind.MUSIC == musicBean.musicKind || MusicBean.MusicKind.THEME_MUSIC == musicBean.musicKind) {
            code = 12;
            panel.showPanel(code);
        } else if (MusicBean.MusicKind.RECORD == musicBean.musicKind) {
            code = 13;
            panel.showPanel(code);
        } else if (MusicBean.MusicKind.EFFECT == musicBean.musicKind) {
            code = 14;
            panel.showPanel(code);
        }
    }

    /**
     * Same flow as updateMusicEffect but shows panel code 13; unlike that method, the data model
     * is used without a null check.
     */
    private void updateRecordEffect(AddEffectCommand mess) {
        final EffectDataModel model = mess.getEffectDataModel();
        final MusicBean musicBean = iTimelineApi.getMusicApi().findMusic(model.getUniqueId());
        if (mess.isApplied()) {
            setSelectedClip(null, false, false);
        }
        if (null != musicBean) {
            if (null != model.getDestRange()) {
                TimelineConverter.fillAudioItem(model, musicBean, engineProject.getEffectModel().getDuration());
                iTimelineApi.getMusicApi().updateMusic(musicBean);

                if (!mess.isApplied()) {
                    setSelectedClip(musicBean, true, false);
                    panel.showPanel(13);
                    seekCopyAudio(model.getDestRange().getmPosition());
                }
            }
        }
    }

    /**
     * 选中某一个时间轴项目
     *
     * @param cItemBean 要选中的时间轴项目
     */
    private void selectClip(TimelineItem cItemBean) {
        // Sets only the field and the panel; unlike setSelectedClip, the timeline's selection is
        // not changed here.
        selectedBean = cItemBean;
        showPanelForClip(cItemBean);
    }

    private void addClipAudioAtCursor() {
        if (engineProject == null) {
            return;
        }
        // The clip under the play head: the player's position (ms) gives the clip's index.
        int cursorPos = engineProject.getStatus().getCore().getCurrentPosition();

        // The position is turned into a clip index by the timeline model, and AudioEditor returns
        // the clip at that index or null, e.g. when the playhead is past the last clip.
        ClipModelV2 clip = AudioEditor.getClipAt(engineProject, engineProject.getTimelineModel().getClipIndexAt(cursorPos));
        if (clip == null) {
            ToastUtils.shortShow(getActivity().getApplicationContext(),
                    R.string.xiaoying_str_edit_audio_not_allow_change_volume_text);
            return;
        }
        if (clip.isReversed()) {
            ToastUtils.shortShow(getActivity().getApplicationContext(),
                    R.string.xiaoying_str_edit_reverse_clip_no_sound_text);
            return;
        }

        VideoClip clipBean = iTimelineApi.getClipApi().findClip(clip.getUniqueId());

        // The instanceof check also rejects a null result when the timeline has no clip with this
        // engine clip's unique id.
        if (!(clipBean instanceof VideoClip)) {
            return;
        }
        if (MediaFileUtils.IsGifFileType(clip.getClipFilePath())) {
            ToastUtils.shortShow(getActivity().getApplicationContext(),
                    R.string.xiaoying_str_edit_audio_not_allow_change_volume_text);
            return;
        }
        final EngineProject playerEngine = engineProject;
        final TimelineBoardView timeline = iTimelineApi;
        final VideoClip videoClip = clipBean;
        // Keeps the playhead inside the clip before the video and kind check, so it moves even if
        // that check then rejects the clip.
        AudioBoardSync.keepPlayheadInClip(playerEngine, timeline, videoClip);
        // Only video clips of kind NORMAL or PIP_SCENE get a volume panel; setSelectedClip updates
        // field, timeline and panel, and selectClip then shows the panel again for the same bean.
        if (clip.isVideo() && (VideoClip.ClipKind.NORMAL == videoClip.kind || VideoClip.ClipKind.PIP_SCENE == videoClip.kind)) {
            setSelectedClip(clipBean, true, false);
            selectClip(clipBean);
        } else {
            ToastUtils.shortShow(getActivity().getApplicationContext(),
                    R.string.xiaoying_str_edit_audio_not_allow_change_volume_text);
        }
    }

    /**
     * 打开音乐对话框
     */
    private void openMusicPanel() {
        // Playback is paused before the library opens, and the selection is cleared with
        // updateVolumeToStore true; nothing happens while the panel has no content view.
        if (panel != null && panel.getContentView() != null) {
            engineProject.getStatus().getCore().pause();
            setSelectedClip(null, false, true);
            panel.showMusicLibrary(false, "timeline添加");
        }
    }

    /**
     * 打开录音面板
     */
    private void openRecordPanel() {
        // Opening the record board needs boardService, so the method returns early without it; the
        // rest mirrors openMusicPanel.
        if (boardService == null) return;
        if (panel != null && panel.getContentView() != null) {
            engineProject.getStatus().getCore().pause();
            setSelectedClip(null, false, true);
            boardService.openBoard(BoardType.AUDIO_RECORD, null);
            final Context context = panel.getContentView().getContext();
            MusicEventLogger.logAction(context, "录音");
        }
    }

    /**
     * Same pause-and-clear steps as openMusicPanel, but clears with updateVolumeToStore false and
     * opens the effect library.
     */
    private void openEffectPanel() {
        if (panel != null && panel.getContentView() != null) {
            engineProject.getStatus().getCore().pause();
            setSelectedClip(null, false, false);
            panel.showEffectLibrary(false);
            final Context context = panel.getContentView().getContext();
            MusicEventLogger.logAction(context, "音效");
        }
    }

    /**
     * Only a selected video clip is refreshed: its volume, read from the engine by engine id, and
     * its mute state go to the panel, and the same volume value is passed to updateClipAudio to
     * redraw the clip's audio on the timeline.
     */
    private void refreshPanelState() {
        if (null != panel) {
            if (null != selectedBean && (selectedBean instanceof VideoClip)) {
                boolean isMute = AudioEditor.isClipMute(engineProject, selectedBean);
                final TimelineItem clip = selectedBean;
                int index = AudioEditor.getClipVolumeByIndex(engineProject, clip, ((VideoClip) selectedBean).engineId);
                panel.setVolume(index);
                panel.setMuted(isMute);
                iTimelineApi.getMusicApi().updateClipAudio((VideoClip) selectedBean, index);
            }
        }
    }

    /**
     * The value pushed to the timeline is whether the project has a single theme music track,
     * taken from AudioEditor.
     */
    private void refreshMuteState() {
        if (null == engineProject || null == iTimelineApi) {
            return;
        }
        final boolean muted = AudioEditor.isSingleThemeMusic(engineProject);
        iTimelineApi.getMusicApi().setSingleThemeMusic(muted);
    }

    /**
     * Acts only on the strings show_second_layout and select_music, and only when the timeline has
     * a MusicBean selected; the field and panel then follow that bean.
     */
    private void onAudioRecordArgs(Object args) {
        if (args instanceof String && !TextUtils.isEmpty((String) args)) {
            final TimelineItem clip = iTimelineApi.getSelectBean();
            if (!(clip instanceof MusicBean)) {
                return;
            }
            if ("show_second_layout".equals(args) || "select_music".equals(args)) {
                selectClip(clip);
            }
        }
    }

    /**
     * Same flow as updateRecordEffect but shows panel code 14 for sound effects.
     */
    private void updateSoundEffect(AddEffectCommand mess) {
        final EffectDataModel model = mess.getEffectDataModel();
        final MusicBean musicBean = iTimelineApi.getMusicApi().findMusic(model.getUniqueId());
        if (mess.isApplied()) {
            setSelectedClip(null, false, false);
        }
        if (null != musicBean) {
            if (null != model.getDestRange()) {
                TimelineConverter.fillAudioItem(model, musicBean, engineProject.getEffectModel().getDuration());
                iTimelineApi.getMusicApi().updateMusic(musicBean);

                if (!mess.isApplied()) {
                    setSelectedClip(musicBean, true, false);
                    panel.showPanel(14);
                    seekCopyAudio(model.getDestRange().getmPosition());
                }
            }
        }
    }

    /**
     * Only a non-null, successful fade operation tells the panel the operation is done; failures
     * leave the panel unchanged.
     */
    private void onSaveResult(ModifyOperation result) {
        if (null != result && result.success()) {
            if (null != panel) {
                panel.onOperationDone();
            }
        }

    }

    /**
     * Any non-null operation refreshes the single theme music state, whatever its type; it is
     * called even when the board is inactive.
     */
    private void onMuteEvent(ModifyOperation result) {
        if (null == result) {
            return;
        }
        if (null == engineProject || null == iTimelineApi) {
            return;
        }
        refreshMuteState();
    }

    /**
     * dispatchEvent only calls this for AddEffectCommand results, so the cast holds; group id 1
     * goes to music, 11 to record, 4 to sound effect, and any other id is ignored.
     */
    private void onEffectEvent(ModifyOperation mess) {
        if (panel == null || iTimelineApi == null) {
            return;
        }
        AddEffectCommand action = (AddEffectCommand) mess;
        if (action != null && action.getGroupId() == 1) {
            updateMusicEffect(action);
        } else if (action != null && action.getGroupId() == 11) {
            updateRecordEffect(action);
        } else if (action != null && action.getGroupId() == 4) {
            updateSoundEffect(action);
        }
    }

    /**
     * Refreshes in a fixed order: the timeline's mute-all state, each clip's mute state, each
     * clip's audio state, then the panel controls for a selected video clip.
     */
    private void onTrackChanged(ModifyOperation result) {
        if (null == panel || null == iTimelineApi || null == result) {
            return;
        }

        AudioBoardSync.updateMuteAll(engineProject, iTimelineApi);
        AudioBoardSync.refreshClipMuteStates(engineProject, iTimelineApi);
        AudioBoardSync.applyClipAudioStates(engineProject, iTimelineApi);
        refreshPanelState();
    }

    /**
     * Runs the same four refresh steps as onTrackChanged, for ClipMuteAction results.
     */
    private void onTrackAdded(ModifyOperation result) {
        if (null == panel || null == iTimelineApi || null == result) {
            return;
        }
        AudioBoardSync.updateMuteAll(engineProject, iTimelineApi);
        AudioBoardSync.refreshClipMuteStates(engineProject, iTimelineApi);
        AudioBoardSync.applyClipAudioStates(engineProject, iTimelineApi);
        refreshPanelState();
    }

    private void onThemeApplyEvent(ModifyOperation result) {
    }

    private void onElementThemeEvent(ModifyOperation result) {
    }

    /**
     * Only acts when a MusicBean is selected; the bean is refilled from the operation's data model
     * using the storyboard duration, redrawn, and its panel shown again.
     */
    private void onVolumeEvent(ModifyOperation result) {
        if (null == panel || null == selectedBean || null == iTimelineApi) {
            return;
        }
        if (selectedBean instanceof MusicBean) {
            final MusicBean musicBean = (MusicBean) selectedBean;
            EffectPathOperate action = (EffectPathOperate) result;
            final EffectDataModel model = action.getEffectDataModel();
            TimelineConverter.fillAudioItem(model, musicBean, engineProject.getEffectModel().getDuration());
            iTimelineApi.getMusicApi().refreshMusic(musicBean);
            showPanelForClip(musicBean);
        }
    }

    /**
     * For a selected MusicBean, the bean is refilled from the operation's model; when the
     * operation reports isEnabled false, the repeat state is read back from the engine into the
     * panel. The bean is then reselected so timeline and panel follow it.
     */
    private void onEffectDataEvent(ModifyOperation result) {
        if (null == panel || null == iTimelineApi || null == result) {
            return;
        }

        if (selectedBean instanceof MusicBean) {
            final MusicBean musicBean = (MusicBean) selectedBean;
            EffectOperateRange effectOperateRange = (EffectOperateRange) result;

            EffectDataModel effectDataModel = effectOperateRange.getEffectDataModel();
            TimelineConverter.fillAudioItem(effectDataModel, musicBean, engineProject.getEffectModel().getDuration());
            if (effectDataModel == null) {
                return;
            }
            if (!effectOperateRange.isEnabled()) {
                final boolean isRepeat = AudioEditor.isRepeatClip(engineProject, musicBean);
                panel.setRepeat(isRepeat);
            }
            setSelectedClip((TimelineItem) musicBean, true, false);
        }
    }

    /**
     * When isApplied, the field becomes a new audio bean built from the data model, not the
     * timeline's instance, and the timeline selection is left as it is. Otherwise a selected
     * MusicBean is cleared from field, timeline and panel.
     */
    private void onRangeEvent(ModifyOperation result) {
        if (panel == null || iTimelineApi == null || result == null) {
            return;
        }
        RemoveEffectCommand action = (RemoveEffectCommand) result;
        EffectDataModel dataItem = action.getEffectDataModel();
        if (dataItem == null) {
            return;
        }

        if (result.isApplied()) {
            selectedBean =
                    TimelineConverter.toAudioItem(dataItem, engineProject.getEffectModel().getDuration());
            int layerType = AudioEditor.mapTypeToCode(action.getGroupId());
            if (layerType == -1) {
                return;
            }
        } else {
            if (selectedBean == null || !(selectedBean instanceof MusicBean)) {
                return;
            }
            setSelectedClip(null, false, false);
        }
    }

    /**
     * onMuteEvent runs before the isActive check, so the theme music state stays current while the
     * board is hidden. The instanceof checks run in order and only the first matching branch runs.
     */
    final void dispatchEvent(ModifyOperation result) {
        if (null == iTimelineApi || null == result) {
            return;
        }
        onMuteEvent(result);
        if (!isActive) {
            return;
        }
        if (result instanceof AddEffectCommand) {
            onEffectEvent(result);
        } else if (result instanceof RemoveEffectCommand) {
            onRangeEvent(result);
        } else if (result instanceof MuteClip) {
            onTrackChanged(result);
        } else if (result instanceof EffectPathOperate) {
            onVolumeEvent(result);
        } else if (result instanceof EffectOperateRange) {
            onEffectDataEvent(result);
        } else if (result instanceof ClipMuteAction) {
            onTrackAdded(result);
        } else if (result instanceof ThemeApplyOperate) {
            onThemeApplyEvent(result);
        } else if (result instanceof ElementThemeOperate) {
            onElementThemeEvent(result);
        } else if (result instanceof AudioFadeCommand) {
            onSaveResult(result);
        } else if (result instanceof RemoveNoise) {
            seekAudioNoise((RemoveNoise) result);
        }
    }

    /**
     * The base class handles the action first; nothing more happens before the timeline and panel
     * exist. Only the record board and theme board actions are handled here.
     */
    @Override
    public void onBoardAction(BoardType type, Object args) {
        super.onBoardAction(type, args);
        if (null == iTimelineApi || null == panel) {
            return;
        }
        final BoardType AUDIO_RECORD = BoardType.AUDIO_RECORD;
        if (AUDIO_RECORD == type) {
            onAudioRecordArgs(args);
        } else if (BoardType.THEME == type) {
            // show_music_library selects the theme music on the timeline and opens the library in
            // replace mode; choose_apply_music asks AudioBoardSync to select another effect on the
            // timeline.
            if (args instanceof String && !TextUtils.isEmpty((String) args) && "show_music_library"
                    .equals(args)) {
                AudioBoardSync.selectThemeMusic(engineProject, iTimelineApi, this);
                panel.showMusicLibrary(true, "主题");
            } else if (args instanceof String && !TextUtils.isEmpty((String) args) && "choose_apply_music"
                    .equals(args)) {
                AudioBoardSync.selectOtherEffectOnTimeline(engineProject, iTimelineApi, this);
            }
        }
    }

    /**
     * 设置选中剪切
     *
     * @param selectedBean        选中剪切
     * @param showPanel           为true时记为当前选中项,否则清空
     * @param updateVolumeToStore 传给时间轴选中时的标志
     */
    public void setSelectedClip(TimelineItem selectedBean, boolean showPanel, boolean updateVolumeToStore) {
        if (panel == null) {
            return;
        }
        if (showPanel) {
            this.selectedBean = selectedBean;
        } else {
            this.selectedBean = null;
        }
        if (iTimelineApi != null) {
            iTimelineApi.setSelectBean(selectedBean, updateVolumeToStore);
        }

        if (null != selectedBean) {
            showPanelForClip(selectedBean);
        } else {
            panel.showDefault();
        }
    }

    /**
     * Without a panel, exit is allowed; otherwise the panel decides whether the board may close.
     */
    @Override
    public boolean onBoardExit() {
        if (null == panel) {
            return true;
        }
        return panel.handleExit();
    }

    /**
     * Unregisters the player handler and leaves audio mode; the engine listener and timeline
     * listener stay attached until onDestroy.
     */
    @Override
    public void onBoardHide(Object args) {
        if (engineProject != null) {
            engineProject.getStatus().getStateHandlers().unregister(recordPlayerListener);
        }
        iTimelineApi.setAudioMode(false);
        iTimelineApi.setToolbarState(ToolbarListener.ToolbarButton.L122);
    }

    /**
     * The base class handles the intent first. Code 450014 opens the music library in add mode;
     * code 450015 selects the timeline's first clip and shows panel code 11 with its volume and
     * mute state, and does nothing if the clip list is missing or empty.
     */
    @Override
    public void handleIntent(EditorIntentInfo2 intentInfo) {
        super.handleIntent(intentInfo);
        if (null == intentInfo) {
            return;
        }
        final int todoCode = intentInfo.todoCode;
        switch (todoCode) {
            case 450014:
                if (null != panel) {
                    panel.showMusicLibrary(false, "todoCode450014");
                }
                break;
            case 450015:
                if (null == iTimelineApi) {
                    return;
                }
                if (iTimelineApi.getClipApi().getClipList() == null || iTimelineApi.getClipApi().getClipList().size() == 0) {
                    return;
                }
                if (null != panel && null != panel.getContentView()) {
                    setSelectedClip((TimelineItem) iTimelineApi.getClipApi().getClipList().get(0), true, false);
                    panel.showPanel(11);
                    refreshPanelState();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The base class stores the project first, so the panel and the player handler use the new
     * engineProject; mute states are then read from it.
     */
    @Override
    public void setEngineProject(EngineProject playerEngine) {
        super.setEngineProject(playerEngine);
        if (null != panel) {
            panel.setEngineProject(engineProject);
        }
        if (engineProject != null) {
            engineProject.getStatus().getStateHandlers().register(recordPlayerListener);
        }
        AudioBoardSync.refreshClipMuteStates(engineProject, iTimelineApi);
        AudioBoardSync.updateMuteAll(engineProject, iTimelineApi);
        refreshMuteState();
    }

    /**
     * The board's view is the panel's content view, or null without a panel.
     */
    @Override
    public View getView() {
        if (panel != null) {
            return panel.getContentView();
        }
        return null;
    }

    /**
     * Activity results are never consumed here.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Rechecks whether the project has multiple audio layers whenever the activity resumes, since
     * layers can change while the activity was away.
     */
    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (null != panel && null != engineProject) {
            panel.setMultipleLayers(AudioEditor.hasMultipleLayers(engineProject));
        }
    }

    /**
     * Back is consumed only if a panel exists and it handles back itself.
     */
    @Override
    public boolean onBackPressed() {
        return panel != null && panel.onBackPressed();
    }

    /**
     * Undoes the engine listener added in onResume and the EventBus registration made in the
     * constructor.
     */
    @Override
    public void onDestroy() {
        if (engineProject != null) {
            engineProject.removeListener(engineListener);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread by EventBus; only operation type 2 with a non-null track
     * refreshes the effect layers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MusicOperation event) {
        if (event == null || event.getTrack() == null) {
            return;
        }
        if (event.getOperationType() == 2) {
            AudioEditor.refreshEffectLayers(engineProject);
        }
    }

    /**
     * Registers the engine listener, timeline listener and player handler, hides the hover view,
     * then rebuilds mute, layer and audio states before the timeline selection is refreshed last,
     * so the selection is chosen from the updated states.
     */
    @Override
    public void onResume() {
        iTimelineApi.setState(BaseSuperTimeLine.TimelineState.Music);
        EngineProject playerEngine = engineProject;
        if (playerEngine != null) {
            playerEngine.addListener(engineListener);
        }
        iTimelineApi.getClipPresenter().addEventListener(timelineListener);
        iTimelineApi.setAudioMode(true);
        if (engineProject != null) {
            engineProject.getStatus().getStateHandlers().register(recordPlayerListener);
        }
        if (null != panel) {
            panel.onBoardResume();
        }
        if (hoverService != null) {
            hoverService.setShow(false);
        }

        AudioBoardSync.refreshClipMuteStates(engineProject, iTimelineApi);
        AudioBoardSync.updateMuteAll(engineProject, iTimelineApi);
        AudioEditor.refreshEffectLayers(engineProject);
        AudioBoardSync.applyClipAudioStates(engineProject, iTimelineApi);
        refreshMuteState();
        if (null != panel && null != engineProject) {
            panel.setMultipleLayers(AudioEditor.hasMultipleLayers(engineProject));
        }
        iTimelineApi.setToolbarState(ToolbarListener.ToolbarButton.L198);
        AudioBoardSync.refreshSelection(engineProject, iTimelineApi);
    }
}

package com.taltalia.myeditor.editor.effects.music;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.model.Range;
import com.taltalia.myeditor.editor.base.BaseOperationView;
import com.taltalia.myeditor.editor.callback.ItemStateListener;
import com.taltalia.myeditor.editor.effects.VideoEditorSeekLayout;
import com.taltalia.myeditor.editor.widget.terminator.Terminator;
import com.taltalia.myeditor.editor.widget.timeline.OnTimeLineSeekListener;
import com.taltalia.myeditor.router.PassThoughUrlGenerator;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.explorer.MusicDataItem;

import xiaoying.engine.storyboard.QStoryboard;

/**
 * Base of the older editor's audio panels (multi-track music, dub): the title bar (titleBar), the
 * effect timeline of the panel's group (timelineView), the volume slider of the selected effect
 * (volumeSetView / volumeView), two sound switches (the video's own sound, the other audio track)
 * and the panel's own operation layout (getOperationViewLayout) under them.
 * <p>
 * currentState is the panel's state: 0 nothing at the playhead, 1 an effect selected there, 2 an
 * effect being added (music picked / voice recorded). The base keeps the timeline and the player in
 * step and asks the panel, through the hooks below, to update its state at a new position
 * (updateStateForIndex / updateStateByPosition), to finish or drop an effect being added
 * (confirmNewRange / deleteLastEffect, stopRecording / cancelRecording) and to release what it holds
 * (releaseAll). The two panels name some hooks differently; each overrides its own names.
 */
public abstract class AudioEditBaseView<T extends AudioEffectEditor> extends BaseOperationView<T> {

    /** Told when the panel is left after editing. */
    public interface EditorCallback {
        void notifyEditFinished();
    }

    protected int currentState = 0;
    /** Where the effect being added starts (music panel). */
    protected int addingStartPos = 0;
    /** Where the voice being recorded starts (dub panel). */
    protected int recordStartPos = 0;
    /** Music category the picker opens on (from the launch parameters), null for the default. */
    protected String categoryId;
    protected String musicCategoryId;

    protected Terminator titleBar;
    protected VideoEditorSeekLayout timelineView;
    protected EditorVolumeSetView volumeSetView;
    protected EditorVolumeSetView volumeView;
    protected EditorCallback editorCallback;

    private ImageView videoSoundSwitch;
    private ImageView trackSoundSwitch;
    private boolean videoSoundMuted = false;
    private boolean trackSoundMuted = false;

    public AudioEditBaseView(Activity activity, Class hostClass) {
        super(activity, hostClass);
    }

    public void setEditorCallback(EditorCallback callback) {
        this.editorCallback = callback;
    }

    /** The panel's own part, shown under the timeline. */
    protected abstract int getOperationViewLayout();

    @Override
    public int getLayoutId() {
        return R.layout.editor_effect_audio_base_layout;
    }

    // ---- hooks (each panel overrides its own names) ----

    protected void initTitle() {
    }

    protected void initChooseTitle() {
    }

    protected void onOperationStart() {
    }

    /** Whether the selected range may be trimmed on the timeline. */
    protected boolean isAddAllowed() {
        return true;
    }

    /** true when the panel consumed back (e.g. closed its picker). */
    protected boolean handleBackPressed() {
        return false;
    }

    /** true when the panel consumed the finish request (e.g. closed its picker). */
    protected boolean onFinishRequested() {
        return false;
    }

    protected void onReset() {
    }

    protected void onPreviewReset() {
    }

    /** Keeps the effect being added with the range chosen on the timeline. */
    protected void confirmNewRange() {
    }

    /** Drops the effect being added. */
    protected void deleteLastEffect() {
    }

    /** Ends the recording and keeps the take. */
    protected void stopRecording() {
    }

    /** Ends the recording and drops the take. */
    protected void cancelRecording() {
    }

    /** The player stopped while a take was being recorded. */
    protected void onRecordInterrupted() {
    }

    /** The panel's music changed. */
    protected void postThemeChanged() {
    }

    protected boolean addMusicItem(MusicDataItem item) {
        return false;
    }

    protected boolean addMusicEffect(MusicDataItem item) {
        return false;
    }

    /** The video's own sound was muted or unmuted. */
    protected void setPlaybackMuted(boolean muted) {
    }

    protected void setSoundEnabled(boolean enabled) {
    }

    /** The other audio track was muted or unmuted. */
    protected void setRecordingMuted(boolean muted) {
    }

    protected void setMusicEnabled(boolean enabled) {
    }

    protected void releaseAll() {
    }

    /** The state for the effect at this timeline position. */
    protected void updateStateForIndex(int position) {
    }

    protected void updateStateByPosition(int position) {
    }

    protected void applyState(int state) {
        currentState = state;
    }

    protected void setCurrentState(int state) {
        currentState = state;
    }

    /** The panel shows again (the screen came back). */
    protected void onAppear() {
        if (timelineView != null) {
            timelineView.setFineTuningEnable(currentState != 2);
        }
    }

    /** The panel is hidden (the screen went to the background). */
    protected void onDisappear() {
        if (getEditor() != null) {
            getEditor().pausePlayer();
        }
    }

    // ---- set-up ----

    @Override
    public void onViewCreated() {
        titleBar = findViewById(R.id.terminator);
        timelineView = findViewById(R.id.ve_music_seek_layout);
        volumeSetView = findViewById(R.id.view_effect_volume_set);
        volumeView = volumeSetView;
        videoSoundSwitch = findViewById(R.id.iv_audio_video_sound);
        trackSoundSwitch = findViewById(R.id.iv_audio_track_sound);
        ViewGroup operationContainer = findViewById(R.id.fl_audio_operation);
        if (operationContainer != null && getOperationViewLayout() != 0) {
            LayoutInflater.from(getContext()).inflate(getOperationViewLayout(), operationContainer, true);
        }
        EditorIntentInfo2 info = PassThoughUrlGenerator.getInfoFromBundle(getBundle(), EditorIntentInfo2.class);
        if (info != null && info.paramMap != null) {
            String category = info.paramMap.get("map_params_template_package_id");
            if (!TextUtils.isEmpty(category)) {
                categoryId = category;
                musicCategoryId = category;
            }
        }
        // the panel's own views (initViews) come first: the titles and listeners use them
        super.onViewCreated();
        initTitle();
        initChooseTitle();
        initTimeline();
        bindListeners();
        onOperationStart();
        int position = getEditor() == null ? 0 : getEditor().getCurrentPlayerTime();
        updateStateForIndex(position);
        updateStateByPosition(position);
    }

    private void initTimeline() {
        if (timelineView == null || getEditor() == null) {
            return;
        }
        timelineView.initData(getEditor(), getEditor().getEffectList());
        timelineView.onPlayerReady(getEditor().getCurrentPlayerTime(), false);
        timelineView.setmState(isAddAllowed() ? 1 : 0);
        timelineView.setFineTuningEnable(true);
        timelineView.setOnOperationCallback(getVideoOperator());
        timelineView.setmOnTimeLineSeekListener(new OnTimeLineSeekListener() {
            @Override
            public void onSeekStart(int index) {
                getEditor().pausePlayer();
                getEditor().prepareSeek();
            }

            @Override
            public int adjustPosition(int index) {
                return 0;
            }

            @Override
            public void onSeekChanged(int index) {
                getEditor().seekTo(index, false);
                if (currentState != 2) {
                    updateStateForIndex(index);
                    updateStateByPosition(index);
                }
            }

            @Override
            public void onSeekEnd() {
                getEditor().finishSeek();
            }

            @Override
            public void onTrimStart(boolean isStart) {
                getEditor().pausePlayer();
            }

            @Override
            public boolean onTrimEnd(int groupId, Range range) {
                if (range == null || !getEditor().isEditEnabled()) {
                    return false;
                }
                return getEditor().resizeEffect(groupId, range);
            }
        });
    }

    /** The title bar's cancel / done, the volume slider and the sound switches. */
    protected void bindListeners() {
        if (titleBar != null) {
            titleBar.setTerminatorListener(new Terminator.TerminatorListener() {
                @Override
                public void onLeftClicked() {
                    if (handleBackPressed()) {
                        return;
                    }
                    leaveAddingState(false);
                    leave();
                }

                @Override
                public void onRightClicked() {
                    if (onFinishRequested()) {
                        return;
                    }
                    leaveAddingState(true);
                    leave();
                }
            });
        }
        if (volumeSetView != null) {
            volumeSetView.setVolumeSetListener(new EditorVolumeSetView.VolumeSetListener() {
                @Override
                public void onVolumeSet(int volume) {
                    if (getEditor() != null) {
                        getEditor().applyVolume(volume);
                    }
                }
            });
        }
        if (videoSoundSwitch != null) {
            videoSoundSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setVideoSoundMuted(!videoSoundMuted);
                }
            });
        }
        if (trackSoundSwitch != null) {
            trackSoundSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTrackSoundMuted(!trackSoundMuted);
                }
            });
        }
    }

    /** Mutes the sound of every clip of the video (the panels' own audio stays). */
    private void setVideoSoundMuted(boolean muted) {
        QStoryboard storyboard = getEditor() == null ? null : getEditor().getStoryboard();
        if (storyboard == null) {
            return;
        }
        videoSoundMuted = muted;
        int count = ClipUtils.getClipCount(storyboard);
        for (int i = 0; i < count; i++) {
            ClipUtils.setMuted(storyboard, i, !muted);
        }
        videoSoundSwitch.setSelected(muted);
        setPlaybackMuted(muted);
        setSoundEnabled(!muted);
    }

    /** Mutes the other audio track: the dub for the music panel, the music for the dub panel. */
    private void setTrackSoundMuted(boolean muted) {
        QStoryboard storyboard = getEditor() == null ? null : getEditor().getStoryboard();
        if (storyboard == null) {
            return;
        }
        trackSoundMuted = muted;
        int otherGroup = getEditor().getGroupId() == 1 ? 4 : 1;
        BubbleStateFactory.setTrackVolume(storyboard, muted ? 0 : 100, otherGroup);
        trackSoundSwitch.setSelected(muted);
        setRecordingMuted(muted);
        setMusicEnabled(!muted);
    }

    /** An effect being added is kept (done) or dropped (cancel) before the panel is left. */
    private void leaveAddingState(boolean keep) {
        if (currentState != 2) {
            return;
        }
        if (keep) {
            confirmNewRange();
            stopRecording();
        } else {
            deleteLastEffect();
            cancelRecording();
        }
    }

    private void leave() {
        if (getEditor() != null) {
            getEditor().pausePlayer();
        }
        releaseAll();
        exit();
    }

    /** Removes the selected effect from the storyboard and the timeline. */
    protected void deleteFocusedEffect() {
        if (getEditor() == null) {
            return;
        }
        int index = getEditor().selectedIndex;
        if (index < 0) {
            return;
        }
        if (getEditor().deleteSelectedEffect()) {
            timelineView.removeRange(index);
            getEditor().selectEffect(-1);
            int position = getEditor().getCurrentPlayerTime();
            updateStateForIndex(position);
            updateStateByPosition(position);
            postThemeChanged();
        }
    }

    /** Same as deleteFocusedEffect (the dub panel's name). */
    protected void deleteCurrentEffect() {
        deleteFocusedEffect();
    }

    @Override
    public boolean onBackPressed() {
        if (handleBackPressed()) {
            return true;
        }
        if (currentState == 2) {
            leaveAddingState(false);
            return true;
        }
        return false;
    }

    @Override
    public ItemStateListener getPlayerStatusListener() {
        return new ItemStateListener() {
            @Override
            public void setItemSelected(int time, boolean silentMode) {
                if (timelineView != null) {
                    timelineView.onPlayerReady(time, silentMode);
                }
            }

            @Override
            public void setItemHidden(int time, boolean jumpToEnd) {
                if (timelineView != null) {
                    timelineView.onPlayerPlaying(time, jumpToEnd);
                }
            }

            @Override
            public void setItemEnabled(int time, boolean silentMode) {
                if (timelineView != null) {
                    timelineView.onPlayerPause(time, silentMode);
                }
                if (currentState != 2) {
                    updateStateForIndex(time);
                    updateStateByPosition(time);
                }
            }

            @Override
            public void setItemExpanded(int time, boolean complete) {
                if (timelineView != null) {
                    timelineView.onPlayerStop(time, complete);
                }
                // the end of the span being added / recorded was reached
                if (currentState == 2) {
                    confirmNewRange();
                    onRecordInterrupted();
                }
            }

            @Override
            public void onReset() {
                AudioEditBaseView.this.onReset();
                onPreviewReset();
            }
        };
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        onAppear();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        onDisappear();
    }

    @Override
    public void onActivityDestroy() {
        releaseAll();
        if (timelineView != null) {
            timelineView.destroy();
        }
        super.onActivityDestroy();
    }
}

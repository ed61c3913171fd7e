/*
 * Drives the dubbing panel, which offers two ways to put audio on the timeline at the current play
 * position. The user can hold a record button to capture microphone audio, or open an online sound
 * picker and insert the chosen file. The inherited integer currentState steers the touch and click
 * handlers and the visible controls: 0 when no effect covers the play position, 1 when one does,
 * and 2 while recording. A recording starts with startRecording and prepareRecorder, then ends in
 * stopRecording, which adds the effect if it is at least 500 ms long, or in cancelRecording, which
 * deletes the file. Both endings restore the full play range and recompute the state through
 * updateStateByPosition, which calls setCurrentState to rebuild the controls.
 */
package com.taltalia.myeditor.editor.effects.dub;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.CommonConfigure;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.common.model.Range;
import com.taltalia.myeditor.editor.effects.dub.recordview.RecordView;
import com.taltalia.myeditor.editorx.board.audio.record.AudioRecorder;
import com.taltalia.myeditor.editor.effects.dub.title.DubChooseTitleView;
import com.taltalia.myeditor.editor.effects.music.AudioEditBaseView;
import com.taltalia.myeditor.explorer.callback.MusicPickerCallback;
import com.taltalia.myeditor.explorer.musiceditor.online.MusicEffectOnlineFragment;
import com.taltalia.myeditor.permission.MicPermissionHelper;
import com.taltalia.myeditor.permission.PermissionConstants;
import com.taltalia.myeditor.router.PassThoughUrlGenerator;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.explorer.MusicDataItem;
import com.taltalia.myeditor.sdk.display.MediaPathUtils;
import com.taltalia.myeditor.sdk.model.editor.ProjectItem;
import com.taltalia.myeditor.sdk.setting.AudioConfig;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.weldelix.component.permission.PermissionChecker;

import java.io.File;
import java.util.HashMap;

public class DubOperationView extends AudioEditBaseView<DubEditor> {
    /**
     * Tracks whether the picker fragment is currently visible; hideMusicFragment only hides it,
     * and only reports success, when this is true.
     */
    protected boolean musicFragmentShown = false;
    protected ImageView cancelButton;
    protected TextView operationButton;
    protected LinearLayout recordTouchArea;
    protected RecordView recordView;
    protected FrameLayout container;
    protected MusicEffectOnlineFragment musicFragment;

    /**
     * Created lazily in prepareRecorder and released (unInit, then null) at the end of
     * stopRecording and in releaseAll; cancelRecording stops it but leaves it allocated.
     */
    private AudioRecorder audioRecorder;
    /**
     * Path of the file being recorded; cancelRecording deletes it, and stopRecording only saves an
     * effect when it is non-empty.
     */
    private String recordPath = "";
    /**
     * Holds the latest end position the recording may reach: the start time plus the available
     * duration, set on touch down and later clamped by stopRecording to the player position.
     */
    private int recordedDuration = 0;

    private DubChooseTitleView chooseTitleView;
    /**
     * True when the launch bundle carries a non-empty "dub_choose" value; bindListeners then
     * selects the record tab, and the first switch into choose mode skips opening the picker
     * unless a category id is set.
     */
    private boolean hasDubChooseParam;

    public DubOperationView(Activity activity) {
        super(activity, DubEditor.class);
    }

    /**
     * Returns true only when it actually hid the picker, which lets onBackPressed and
     * onFinishRequested consume the event only in that case; commitAllowingStateLoss lets the hide
     * run even after the activity state is saved.
     */
    private boolean hideMusicFragment() {
        if (musicFragment != null && musicFragmentShown) {
            ((FragmentActivity) getActivity()).getSupportFragmentManager().beginTransaction().hide(musicFragment)
                    .commitAllowingStateLoss();
            musicFragmentShown = false;
            return true;
        } else {
            return false;
        }
    }

    /**
     * true means choose mode 1 (the music picker), false means mode 0; the flag consumed here
     * makes the dub_choose launch parameter affect only the first switch.
     */
    private void switchChooseMode(boolean passChooseMode) {
        if (passChooseMode) {
            if (!hasDubChooseParam || !TextUtils.isEmpty(musicCategoryId)) {
                showMusicPicker();
            }
            hasDubChooseParam = false;
        } else {
            hideMusicFragment();
        }
        // The visible controls depend on the choose mode, so needsRefresh forces setCurrentState
        // to rebuild them even when the state number is unchanged.
        getEditor().needsRefresh = true;
        updateStateByPosition(getEditor().getCurrentPlayerTime());
    }

    /**
     * While recording, editing, the title bar buttons, timeline fine-tuning, the pause button and
     * touch-to-pause are all locked; passing false restores each of them.
     */
    private void setOnRecordingState(boolean onRecording) {
        if (onRecording) {
            getEditor().setEditEnabled(false);
            titleBar.setBtnVisibility(false);
            timelineView.setFineTuningEnable(false);
            timelineView.setDisablePauseBtn(true);

            getEditor().setTouchDownPausable(false);
        } else {
            getEditor().setEditEnabled(true);
            titleBar.setBtnVisibility(true);
            timelineView.setFineTuningEnable(true);
            timelineView.setDisablePauseBtn(false);

            getEditor().setTouchDownPausable(true);
        }
    }

    private void startRecording() {
        // Recording only starts from state 0, when no effect lies under the play position.
        if (currentState != 0) {
            return;
        }

        // Stops any leftover recorder session before a new path is built for this one.
        if (audioRecorder != null) {
            audioRecorder.stopRecord();
        }

        ProjectItem projectItem = getEditor().getProjectManager().getCurrentProjectItem();
        // Without a project data item there is no folder for the record path, so the call returns
        // and leaves the state at 0.
        if (projectItem == null || projectItem.mProjectDataItem == null) {
            return;
        }
        recordPath = MediaPathUtils.buildVideoRecordPath(projectItem.mProjectDataItem.strPrjURL);

        // The recording window runs from the current play time for as long as the editor reports
        // free space after it.
        int effectstartpos = getEditor().getCurrentPlayerTime();
        int duration = getEditor().getAvailableDuration(effectstartpos);

        // On success the state becomes 2, playback is limited to the record window starting at its
        // beginning, and the timeline draws that window; on failure the full range is restored so
        // playback carries on normally.
        if (prepareRecorder(recordPath)) {
            setCurrentState(2);

            // Disable play & pause
            getEditor().setPlayPauseEnabled(false);
            setOnRecordingState(true);

            getEditor().setPlayRangeAndSeek(effectstartpos, duration, true,
                    effectstartpos);
            timelineView.setRecordRange(effectstartpos, effectstartpos + duration, false);

            recordView.setAnimMode(1);
        } else {
            // Enable play & pause
            getEditor().setPlayPauseEnabled(true);
            getEditor().setPlayRange(0,
                    getEditor().getStoryboard().getDuration(), false);
        }
    }

    private boolean prepareRecorder(String filepath) {
        boolean ret = true;

        if (audioRecorder == null) {
            // Each time a fresh recorder is built, the shared default sample rate is first set
            // from AudioConfig, then the recorder is created and initialized.
            CommonConfigure.APP_DEFAULT_AUDIO_SAMPLERATE = AudioConfig.getDefaultSampleRate(true);
            audioRecorder = new AudioRecorder();
            audioRecorder.init();
        } else {
            audioRecorder.stopRecord();
        }

        // A path ending in "tmp.3gp" is refused without starting the recorder; otherwise success
        // means startRecord returned 0.
        if (!filepath.endsWith("tmp.3gp")) {
            ret = (audioRecorder.startRecord(filepath) == 0);
        } else {
            ret = false;
        }

        return ret;
    }

    /**
     * The hit rect is in the coordinates of recordView's parent, so it is shifted by that parent's
     * left and top before the touch point is compared, then grown by 10 px above and below.
     */
    private boolean isTouchInRecordArea(View v, int x, int y) {
        Rect rect = new Rect();
        int deltaX = ((ViewGroup) recordView.getParent()).getLeft();
        int deltaY = ((ViewGroup) recordView.getParent()).getTop();
        recordView.getHitRect(rect);
        rect.offset(deltaX, deltaY);
        rect.inset(0, -10);

        return rect.contains(x, y);
    }

    private boolean isTouchInCancelArea(View v, int x, int y) {
        Rect rect = new Rect();
        int deltaX = ((ViewGroup) cancelButton.getParent()).getLeft();
        int deltaY = ((ViewGroup) cancelButton.getParent()).getTop();
        cancelButton.getHitRect(rect);
        // Mirror the hit rect horizontally for right-to-left layouts
        if (ClickUtils.isRtlLayout()) {
            rect.left = Constants.getScreenSize().width - rect.left
                    - cancelButton.getWidth();
            rect.right = rect.left + cancelButton.getWidth();
        }
        rect.offset(deltaX, deltaY);
        rect.inset(0, -10);

        return rect.contains(x, y);
    }

    /**
     * Every click pauses playback first; the operation button opens the picker in state 0 and
     * deletes the effect under the play position in state 1, and does nothing in state 2.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            getEditor().pausePlayer();
            if (v.equals(operationButton)) {
                if (currentState == 0) {
                    showMusicPicker();
                } else if (currentState == 1) {
                    DubEventLogger.logDeleteClick(getContext());
                    deleteCurrentEffect();
                }
            } else if (v.equals(cancelButton)) {
                cancelRecording();
            }
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Time of the last accepted press, used on release to measure how long the record button
        // was held.
        private long touchDownTime = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only active in the record tab while idle or recording
            boolean enabled = chooseTitleView.getCurrentChooseMode() == 0
                    && (currentState == 0 || currentState == 2);
            if (!enabled) {
                return false;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A press outside the record view is left unconsumed and starts nothing.
                    if (!isTouchInRecordArea(v, (int) event.getX(),
                            (int) event.getY())) {
                        return false;
                    }

                    touchDownTime = System.currentTimeMillis();

                    // Each accepted press pauses playback and restores the full play range before
                    // deciding whether to start or stop.
                    getEditor().pausePlayer();
                    getEditor().setPlayPauseEnabled(true);
                    getEditor().setPlayRange(0,
                            getEditor().getStoryboard().getDuration(), false);

                    if (currentState == 0) {
                        // Without microphone permission the press only triggers a permission
                        // request, so the user must press again after granting it.
                        if (!PermissionChecker.hasPermissions(getContext().getApplicationContext(),
                                PermissionConstants.micPermission)) {
                            MicPermissionHelper.requestMicPermission(getActivity());
                            return false;
                        }

                        recordedDuration = 0;
                        int startTime = getEditor().getCurrentPlayerTime();
                        int effectDuration = getEditor().getAvailableDuration(startTime);

                        // Example: start 2000 with 8000 free gives recordedDuration 10000 and
                        // recordStartPos 2000; 500 or less free shows the "too short" toast
                        // instead.
                        if (effectDuration > 500) {
                            recordedDuration = startTime + effectDuration;
                            recordStartPos = startTime;
                            startRecording();
                        } else {
                            // Show "ran out of space" tips when the remaining
                            // space is less than half a second
                            ToastUtils.show(
                                    getContext().getApplicationContext(),
                                    R.string.xiaoying_str_ve_msg_ve_dub_avail_empty_duration_too_short,
                                    Toast.LENGTH_SHORT);
                        }
                    } else if (currentState == 2) {
                        // A press while already recording stops it, so a quick tap to start can be
                        // ended by a second tap.
                        stopRecording();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Releasing or cancelling the gesture always resets the cancel icon to its
                    // normal image.
                    cancelButton.setImageResource(R.drawable.editor_btn_effect_add_cancel_n);
                    if (currentState == 2) {
                        long now = System.currentTimeMillis();
                        long duration = now - touchDownTime;
                        // Releasing over the cancel button discards the recording; otherwise a
                        // hold of at least 500 ms stops and keeps it, and a shorter press leaves
                        // it running for a later tap to stop.
                        if (isTouchInCancelArea(v, (int) event.getX(),
                                (int) event.getY())) {
                            cancelRecording();
                        } else if (duration >= 500) {
                            stopRecording();
                        }
                    }

                    return true;
                case MotionEvent.ACTION_MOVE:
                    // While recording, dragging over the cancel button swaps in its pressed image
                    // as a hint that releasing there discards the take.
                    if (currentState == 2) {
                        if (isTouchInCancelArea(v, (int) event.getX(),
                                (int) event.getY())) {
                            cancelButton.setImageResource(R.drawable.editor_btn_effect_add_cancel_p);
                        } else {
                            cancelButton.setImageResource(R.drawable.editor_btn_effect_add_cancel_n);
                        }
                    }

                    return true;
                default:
                    break;
            }

            return true;
        }
    };

    /**
     * Opens the online sound picker, refusing when under 500 ms of space remain after the play
     * position. The fragment is built once through ARouter, with musicCategoryId, and added to
     * fl_container; later calls only show that same instance, so the category id applies only at
     * first creation.
     */
    protected final void showMusicPicker() {
        getEditor().pausePlayer();

        int startTime = getEditor().getCurrentPlayerTime();
        int effectDuration = getEditor().getAvailableDuration(startTime);
        if (effectDuration < 500) {
            ToastUtils.show(getContext().getApplicationContext(),
                    R.string.xiaoying_str_ve_msg_duration_not_long_enough,
                    Toast.LENGTH_SHORT);
            return;
        }

        FragmentTransaction ft;
        if (musicFragment == null) {
            musicFragment = (MusicEffectOnlineFragment) ARouter.getInstance().build("/Explorer/MusicEffectV2")
                    .withString("extra_category_id", musicCategoryId)
                    .navigation();
            // The picker is hidden before anything else, and a sound is added only when its path
            // is non-empty and the file exists; otherwise the selection is silently dropped.
            musicFragment.setMusicPickerCallback(new MusicPickerCallback() {
                @Override
                public void onMusicSelected(MusicDataItem pMusicDataItem) {
                    // close fragment
                    hideMusicFragment();

                    if (pMusicDataItem != null && !TextUtils.isEmpty(pMusicDataItem.filePath)) {
                        File musicFile = new File(pMusicDataItem.filePath);
                        if (musicFile.exists()) {
                            DubEventLogger.logMusicAdded(getContext(), pMusicDataItem.title);
                            addMusicEffect(pMusicDataItem);
                        }
                    }
                }

                @Override
                public void onDismiss() {
                }

                @Override
                public void onCheckedChanged(boolean newState) {

                }
            });

            ft = ((FragmentActivity) getActivity()).getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.activity_slide_in_from_bottom,
                            R.anim.activity_slide_out_to_bottom)
                    .add(R.id.fl_container, musicFragment);
        } else {
            ft = ((FragmentActivity) getActivity()).getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.activity_slide_in_from_bottom,
                            R.anim.activity_slide_out_to_bottom)
                    .show(musicFragment);
        }
        ft.commitAllowingStateLoss();

        UserBehaviorLog.onKVEvent(getActivity(), "VE_Sound_Enter", new HashMap<String, String>());
        // Set after committing so that back and finish requests hide the picker first.
        musicFragmentShown = true;
    }

    @Override
    public void initViews() {
        cancelButton = (ImageView) this
                .findViewById(R.id.iv_editor_audio_operation_cancel);
        operationButton = (TextView) this
                .findViewById(R.id.tv_editor_audio_operation);
        recordTouchArea = (LinearLayout) this
                .findViewById(R.id.ll_editor_audio_record_touch);
        recordView = (RecordView) this
                .findViewById(R.id.view_editor_audio_record);
        // The picker container is given a 44 dp bottom margin, leaving that strip below it
        // uncovered.
        container = this.findViewById(R.id.fl_container);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container
                .getLayoutParams();
        params.setMargins(0, 0, 0,
                DisplayUtils.dpToPixelRounded(getContext(), 44));
        container.setLayoutParams(params);

        // Reads the launch parameters carried in the view's bundle, where only the presence of a
        // non-empty "dub_choose" value matters.
        EditorIntentInfo2 info =
                PassThoughUrlGenerator.getInfoFromBundle(getBundle(), EditorIntentInfo2.class);
        if (info != null) {
            String dubChoose = (String) info.paramMap.get("dub_choose");
            if (!TextUtils.isEmpty(dubChoose)) {
                hasDubChooseParam = true;
            }
        }
    }

    @Override
    protected void initChooseTitle() {
        chooseTitleView = new DubChooseTitleView(getContext());
        chooseTitleView
                .setOnChooseModeChangeListener(new DubChooseTitleView.OnChooseModeChangeListener() {
                    @Override
                    public void onChooseModeChanged(int newMode) {
                        // Mode 1 switches to the music picker and mode 0 back to recording; any
                        // other value is ignored.
                        switch (newMode) {
                            case 1:
                                switchChooseMode(true);
                                break;
                            case 0:
                                switchChooseMode(false);
                                break;
                            default:
                                break;
                        }
                    }
                });
        titleBar.setTitleContentLayout(chooseTitleView);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        operationButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        recordTouchArea.setOnTouchListener(touchListener);

        // Relies on initViews having already read the launch parameter.
        if (hasDubChooseParam) {
            chooseTitleView.selectRecordTab();
        }
    }

    @Override
    protected void onOperationStart() {
        DubEventLogger.logEnter(getContext());
    }

    /**
     * Back is consumed only when the picker was open and has just been hidden.
     */
    @Override
    public boolean onBackPressed() {
        // close music list when music list is shown
        return hideMusicFragment();
    }

    @Override
    protected boolean onFinishRequested() {
        // close music list when music list is shown
        return hideMusicFragment();
    }

    /**
     * An interruption restores play and pause, then ends the take through stopRecording, which
     * keeps it if it is at least 500 ms long.
     */
    @Override
    protected void onRecordInterrupted() {
        getEditor().setPlayPauseEnabled(true);
        getEditor().setTouchDownPausable(false);

        stopRecording();
    }

    @Override
    protected void onDisappear() {
        super.onDisappear();

        // Title interaction is locked while hidden and re-enabled on appear only in state 0,
        // matching setCurrentState, which keeps it locked in states 1 and 2.
        chooseTitleView.setInteractionEnabled(false);
    }

    @Override
    protected void onAppear() {
        super.onAppear();

        if (currentState == 0) {
            chooseTitleView.setInteractionEnabled(true);
        }
    }

    @Override
    protected void stopRecording() {
        // Only acts while recording; other states return at once.
        if (currentState != 2) {
            return;
        }
        int effectduration;
        int effectstartpos;
        getEditor().pausePlayer();

        recordView.setAnimMode(2);
        setOnRecordingState(false);

        // The current player time marks where the recording ended.
        effectstartpos = getEditor().getCurrentPlayerTime();
        timelineView.clearSelection();
        getEditor().selectedIndex = -1;

        // An empty path means no recording was prepared, so only the full range and the state at
        // the current position are restored.
        if (!TextUtils.isEmpty(recordPath)) {
            if (audioRecorder != null) {
                audioRecorder.stopRecord();
            }

            effectduration = recordedDuration;
            // Example: recordStartPos 2000 and recordedDuration 10000, stopped at 5000, give an
            // end of min(10000, 5000) = 5000 and a length of 3000, which is kept.
            effectduration = Math.min(effectduration, effectstartpos);

            // Under 500 ms the take goes through cancelRecording, which deletes the file and seeks
            // back to recordStartPos.
            if (effectduration - recordStartPos < 500) {
                cancelRecording();

                // Recordings shorter than half a second are discarded
                ToastUtils.show(getContext(),
                        R.string.xiaoying_str_ve_msg_duration_not_long_enough,
                        Toast.LENGTH_SHORT);
            } else {
                DubEventLogger.logRecordSaved(getContext());

                EngineContext.setForceRefresh(true);

                // The length (end minus start) is passed twice with 0 between, the same pattern
                // addMusicEffect uses with the music's start timestamp in the middle.
                EffectDataModel effectDataModel = getEditor().addAudioEffect(
                        recordPath, recordStartPos,
                        effectduration - recordStartPos, 0,
                        effectduration - recordStartPos, 50);
                if (effectDataModel != null) {
                    VeRange veRange = effectDataModel.getDestRange();
                    Range range = null;
                    if (veRange != null) {
                        range = new Range(veRange.getmPosition(),
                                veRange.getmTimeLength());
                    }
                    timelineView.addRange(new Range(range));
                }

                // When the editor asks for it, the seek target is pulled back by one, e.g. 5000
                // becomes 4999.
                boolean kFrameNeedSubSecond = getEditor().needSubtractFrame(effectduration);
                if (kFrameNeedSubSecond) {
                    effectduration = effectduration - 1;
                }

                // Enable play & pause
                getEditor().setPlayPauseEnabled(true);
                // The full range is restored and the player is placed at the end of the new take,
                // where the state is recomputed.
                getEditor().setPlayRangeAndSeek(0,
                        getEditor().getStoryboard().getDuration(), false,
                        effectduration);

                getEditor().seekTo(effectduration, false);
                updateStateByPosition(effectduration);
            }
        } else {
            // Enable play & pause
            getEditor().setPlayPauseEnabled(true);

            getEditor().setPlayRangeAndSeek(0,
                    getEditor().getStoryboard().getDuration(), false,
                    effectstartpos);
            updateStateByPosition(effectstartpos);
        }

        // The recorder is released after every stop, so the next recording builds a new one and
        // sets the sample rate again.
        if (audioRecorder != null) {
            audioRecorder.unInit();
            audioRecorder = null;
        }
    }

    @Override
    protected void cancelRecording() {
        getEditor().pausePlayer();

        recordView.setAnimMode(2);
        setOnRecordingState(false);

        if (currentState == 2) {
            audioRecorder.stopRecord();
        }

        // Delete recording
        FileUtils.deleteFile(recordPath);

        // Enable play & pause
        getEditor().setPlayPauseEnabled(true);
        getEditor().setPlayRangeAndSeek(0, getEditor().getStoryboard().getDuration(), false, recordStartPos);
        getEditor().seekTo(recordStartPos, false);
        updateStateByPosition(recordStartPos);

        recordStartPos = 0;
    }

    /**
     * Inserts a picked sound at the play position, with its length the smaller of the free space
     * and the source length. Example: 12000 free and a 7000 source give 7000; under 500 is refused
     * with a toast. The item's startTimeStamp is passed as the trim start, and on success playback
     * is limited to the new effect with play and pause disabled.
     */
    @Override
    protected boolean addMusicEffect(MusicDataItem musicDataItem) {
        int startTime = getEditor().getCurrentPlayerTime();
        int effectDuration = getEditor().getAvailableDuration(startTime);

        int curMusicEffectTrimLen = musicDataItem.startTimeStamp;
        int curMusicEffectRealLength = musicDataItem.getSrcLen();
        if (effectDuration >= curMusicEffectRealLength) {
            effectDuration = curMusicEffectRealLength;
        }

        if (effectDuration < 500) {
            ToastUtils.show(getContext(),
                    R.string.xiaoying_str_ve_msg_duration_not_long_enough,
                    Toast.LENGTH_SHORT);
            return false;
        }

        EffectDataModel effectDataModel = getEditor().addAudioEffect(
                musicDataItem.filePath, startTime, effectDuration,
                curMusicEffectTrimLen, effectDuration, 50);
        // When the editor rejects the effect, nothing is added to the timeline and false is
        // returned.
        if (effectDataModel == null) {
            return false;
        }

        VeRange veRange = effectDataModel.getDestRange();
        Range range = null;
        if (veRange != null) {
            range = new Range(veRange.getmPosition(),
                    veRange.getmTimeLength());
        }
        timelineView.addRange(range);
        updateStateByPosition(getEditor().getCurrentPlayerTime());

        // Disable play & pause
        getEditor().setPlayPauseEnabled(false);

        boolean kFrameNeedSubSecond = getEditor()
                .needSubtractFrame(effectDuration);
        // The play range is shortened by one when the editor asks for it, e.g. 7000 becomes 6999.
        if (kFrameNeedSubSecond) {
            effectDuration = effectDuration - 1;
        }
        getEditor().setPlayRange(startTime, effectDuration, true);
        return true;
    }

    @Override
    protected void finish() {
        super.finish();

        // The callback hears of the finish only after the base class has run its own finish.
        if (editorCallback != null) {
            editorCallback.notifyEditFinished();
        }
    }

    @Override
    protected int getOperationViewLayout() {
        return R.layout.editor_effect_audio_dub_option_layout;
    }

    @Override
    protected void setMusicEnabled(boolean enabled) {
        // Turning music or sound on or off is only logged here.
        DubEventLogger.logMusicSwitch(getContext().getApplicationContext(), enabled);
    }

    @Override
    protected void setSoundEnabled(boolean enabled) {
        DubEventLogger.logSoundSwitch(getContext().getApplicationContext(), enabled);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();

        // Removes the picker and clears its callback so it no longer points back at this view; if
        // the transaction throws, the exception is swallowed and the fields keep their values.
        if (musicFragment != null) {
            try {
                ((FragmentActivity) getActivity()).getSupportFragmentManager()
                        .beginTransaction().remove(musicFragment)
                        .commitAllowingStateLoss();

                musicFragment.setMusicPickerCallback((MusicPickerCallback) null);
                musicFragment = null;
                musicFragmentShown = false;
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();

        // Pausing the activity mid-recording stops and keeps the take rather than discarding it.
        if (currentState == 2) {
            stopRecording();
        }
    }

    @Override
    protected void releaseAll() {
        if (audioRecorder != null) {
            audioRecorder.unInit();
            audioRecorder = null;
        }
    }

    /**
     * State 1 when the editor reports an effect at the timeline index found for this position,
     * else 0.
     */
    @Override
    protected final void updateStateByPosition(int position) {
        boolean hasDubInRang = getEditor().hasEffectAt(timelineView.getIndexAtTime(position));
        setCurrentState(hasDubInRang ? 1 : 0);
    }

    @Override
    protected final void setCurrentState(int state) {
        // Returns early when the state is unchanged, unless needsRefresh asks for a rebuild; the
        // flag is cleared on every pass.
        if (currentState == state && !getEditor().needsRefresh) {
            return;
        }
        currentState = state;
        getEditor().needsRefresh = false;

        // For Dub editing, choose title view should be disabled in Dub editing and Dub choose operation state
        switch (currentState) {
            case 0:
                chooseTitleView.setInteractionEnabled(true);
                volumeView.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);

                // In state 0, a choose mode other than 0 shows the "add new" button, while mode 0
                // shows the record view ready to start.
                int mode = chooseTitleView.getCurrentChooseMode();
                if (mode != 0) {
                    operationButton.setText(R.string.xiaoying_str_editor_sticker_add_new);
                    operationButton.setVisibility(View.VISIBLE);
                    recordView.setVisibility(View.GONE);
                    recordView.setAnimMode(0);
                } else {
                    operationButton.setVisibility(View.GONE);
                    recordView.setVisibility(View.VISIBLE);
                    recordView.setBegin(true);
                }

                timelineView.clearSelection();
                break;
            case 2:
                // In state 2, play and pause are disabled and only the cancel button stays visible
                // beside the record view.
                getEditor().setPlayPauseEnabled(false);

                chooseTitleView.setInteractionEnabled(false);
                volumeView.setVisibility(View.GONE);
                operationButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);

                recordView.setBegin(false);
                break;
            case 1:
                chooseTitleView.setInteractionEnabled(false);
                // In state 1, the volume bar shows the editor's current volume, the button turns
                // into "delete" and the timeline selects the effect at selectedIndex.
                volumeView.setVolumeProgress(getEditor().currentVolume);
                volumeView.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                operationButton.setText(R.string.xiaoying_str_person_video_delete);
                operationButton.setVisibility(View.VISIBLE);
                recordView.setVisibility(View.GONE);
                recordView.setAnimMode(0);
                timelineView.selectRange(getEditor().selectedIndex);
                break;
        }
    }
}

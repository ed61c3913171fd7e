/*
 * Manages the editor's background-music panel: choosing, trimming, resetting and deleting the
 * storyboard's music effect, and setting the original-audio and music volume sliders. Picks arrive
 * through the embedded picker callback or EventBus events and go through applyMusicItem, which
 * records an undo snapshot, swaps the group-1 audio effect, reloads the waveform and reapplies the
 * slider volume. refreshBgmTitle is the main UI refresh: it re-reads the storyboard and sets the
 * title, the reset and delete icons, the enabled state and the chosen/no-music layouts.
 * currentMusicPath holds the path whose waveform is on screen, so reloads for the same file can be
 * skipped. Volume slider changes are applied live, pushed to the player when a drag stops, and
 * saved through InputMethodHelper.
 */
package com.taltalia.myeditor.editor.preview.fragment;

import androidx.fragment.app.FragmentTransaction;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.assets.EngineAssets;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.core.utils.AudioClipUtils;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.app.config.AppConfig;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.MediaFileUtils;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.editor.base.BaseEditorActivity;
import com.taltalia.myeditor.editor.common.EditorModeState;
import com.taltalia.myeditor.editor.history.BgmActionType;
import com.taltalia.myeditor.editor.history.UndoRedoManager;
import com.taltalia.myeditor.editor.clip.FileClip;
import com.taltalia.myeditor.editor.clip.EditorClip;
import com.taltalia.myeditor.editor.player.action.DisplayAction;
import com.taltalia.myeditor.editor.preview.fragment.theme.ThemeReporter;
import com.taltalia.myeditor.editor.preview.fragment.theme.event.ThemeIdHolder;
import com.taltalia.myeditor.editor.preview.fragment.theme.event.ThemeRefreshEvent;
import com.taltalia.myeditor.editor.slideshow.helper.InputMethodHelper;
import com.taltalia.myeditor.editor.widget.seekbar.IndicatorSeekBar;
import com.taltalia.myeditor.editor.widget.seekbar.SeekBarListener;
import com.taltalia.myeditor.editor.widget.seekbar.SeekParams;
import com.taltalia.myeditor.explorer.FileEntry;
import com.taltalia.myeditor.explorer.callback.MusicPickerCallback;
import com.taltalia.myeditor.explorer.mediainfo.ExplorerNavigator;
import com.taltalia.myeditor.explorer.mediainfo.MediaInfo;
import com.taltalia.myeditor.explorer.mediainfo.waveform.WaveformGenerator;
import com.taltalia.myeditor.explorer.musiceditor.MusicMainFragment;
import com.taltalia.myeditor.explorer.musiceditor.model2.MusicItemEvent;
import com.taltalia.myeditor.explorer.musiceditor.model2.MusicOperation;
import com.taltalia.myeditor.explorer.ui.RangeLogicSeekBar;
import com.taltalia.myeditor.media.MediaPageState;
import com.taltalia.myeditor.module.iap.business.auth.VipFuncCache;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.router.explorer.ExplorerRouter;
import com.taltalia.myeditor.router.explorer.MusicDataItem;
import com.taltalia.myeditor.template.effect.TemplateManager;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.xyui.audiowave.RangeSeekBarV4;
import com.weldelix.gallery.model.MediaModel;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaoying.engine.base.QRange;
import xiaoying.engine.base.QStyle;
import xiaoying.engine.clip.QEffect;
import xiaoying.engine.storyboard.QStoryboard;

/**
 * Relies on state from EditorBaseFragment (storyboardHost, playerController, rootView,
 * parentFragment, launchConfig); initUI finds the views and sets up the panel, registerEvents
 * subscribes to EventBus and undo/redo, and onDestroyView unsubscribes.
 */
public class BgmFragment extends EditorBaseFragment {
    /**
     * Non-null only while a picker has been created and not yet closed; closeMusicPicker removes
     * it and sets this back to null, so the next openMusicPicker builds a new one.
     */
    private MusicMainFragment musicFragment;
    private LinearLayout noMusicLayout;
    private TextView addMusicText;
    private TextView extractMusicText;
    private FrameLayout extractMusicLayout;
    private RelativeLayout chosenMusicLayout;
    private ImageView oldVolumeIcon;
    private ImageView bgmVolumeIcon;
    private IndicatorSeekBar oldVolumeSeekBar;
    private IndicatorSeekBar bgmVolumeSeekBar;
    private TextView bgmNameText;
    private LinearLayout musicEditLayout;
    private ImageView resetMusicIcon;
    private ImageView deleteMusicIcon;
    private RangeLogicSeekBar musicRangeSeekBar;
    private LinearLayout musicPanelLayout;
    /**
     * Path of the music whose waveform is loaded into musicRangeSeekBar; an empty string means
     * none, so the next refreshWaveform or loadWaveform cannot match it and skip the load.
     */
    private String currentMusicPath = "";

    /**
     * Trim handles on the waveform bar: the storyboard is rebuilt while the handle moves, and
     * nothing more is done on release.
     */
    private RangeSeekBarV4.OnRangeChangeListener<Integer> rangeChangeListener = new RangeSeekBarV4.OnRangeChangeListener<Integer>() {
        @Override
        public void onRangeChanged(RangeSeekBarV4<?> bar, Integer minValue, Integer maxValue) {
        }

        @Override
        public void onRangeChanging(RangeSeekBarV4<?> bar, Integer minValue, Integer maxValue) {
            // Re-inserts the clip on every drag step, with the selected range in the bar's own
            // units as start and end.
            applyBgmClip(currentMusicPath, minValue, maxValue);
        }

        @Override
        public void onStartTracking(RangeSeekBarV4 rangeSeekBarV4, boolean isLeft) {
            ThemeReporter.reportMusicTrim(getContext(), isLeft);
        }
    };

    /**
     * Shared by both volume sliders; the seekBar argument tells them apart by comparing it with
     * oldVolumeSeekBar.
     */
    private SeekBarListener seekChangeListener = new SeekBarListener() {
        @Override
        public void onStartTracking(IndicatorSeekBar seekBar) {
            // Pauses playback so the volume change isn't heard mid-playback.
            playerController.onVideoPause();
        }

        @Override
        public void onProgressChanged(SeekParams params) {
            if (params == null) {
                return;
            }

            // Applies the value to the storyboard during the drag; nothing is sent to the player
            // until onStopTracking.
            onSeekBarProgress(params.progress, params.seekBar);
        }

        @Override
        public void onStopTracking(IndicatorSeekBar seekBar) {
            if (seekBar == null || oldVolumeSeekBar == null || bgmVolumeSeekBar == null) {
                return;
            }

            // Applies the final position once more, in case no progress event came for it, before
            // pushing the effect to the player.
            onSeekBarProgress(seekBar.getProgress(), seekBar);
            // true selects action type 4 for the original-audio slider, false selects 5 for the
            // music slider.
            updateMusicEffect(seekBar == oldVolumeSeekBar);
            if (seekBar == oldVolumeSeekBar) {
                // Saves the chosen value through InputMethodHelper so it is kept beyond this
                // panel.
                InputMethodHelper.saveOldVolume(getContext(), oldVolumeSeekBar.getProgress());
            } else {
                InputMethodHelper.saveBgmVolume(getContext(), bgmVolumeSeekBar.getProgress());
            }
        }
    };

    public BgmFragment() {
        setPanelType(3);
    }

    /**
     * Precondition: musicFragment must be non-null, as it is dereferenced unchecked; both callers
     * check it first.
     */
    private void closeMusicPicker() {
        if (getActivity() == null) {
            return;
        }

        // Tells the hosting editor activity the sub-panel is gone, matching onSubPanelShown in
        // openMusicPicker.
        if (parentFragment != null && parentFragment.getActivity() instanceof BaseEditorActivity) {
            ((BaseEditorActivity) parentFragment.getActivity()).onSubPanelHidden();
        }

        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.activity_slide_in_from_bottom, R.anim.activity_slide_out_to_bottom)
                .remove(musicFragment)
                .commitAllowingStateLoss();

        // Detaches the callback before dropping the reference so the removed fragment cannot call
        // back into this panel.
        musicFragment.setListener(null);
        musicFragment = null;
    }

    /**
     * Shows the music picker over fragment_container, creating it through ARouter on first use and
     * re-showing the existing instance otherwise.
     */
    private void openMusicPicker() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        FragmentTransaction fragmentTransaction;
        // Stops preview playback before the picker covers the editor.
        playerController.onVideoPause();
        if (parentFragment != null && parentFragment.getActivity() instanceof BaseEditorActivity) {
            ((BaseEditorActivity) parentFragment.getActivity()).onSubPanelShown();
        }

        // A new picker gets a listener that applies the picked item and closes the picker when it
        // is dismissed.
        if (musicFragment == null) {
            musicFragment = (MusicMainFragment) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                    .build("/Explorer/MusicNewV2")
                    .withString("extra_from", "\u914d\u4e50")
                    .navigation();

            musicFragment.setListener(new MusicPickerCallback() {
                @Override
                public void onMusicSelected(MusicDataItem musicDataItem) {
                    applyMusicItem(musicDataItem);
                }

                @Override
                public void onCheckedChanged(boolean checked) {

                }

                @Override
                public void onDismiss() {
                    // Guards against a dismiss after the picker was already closed, since
                    // closeMusicPicker needs a non-null musicFragment.
                    if (musicFragment != null) {
                        closeMusicPicker();
                    }
                }
            });

            // Added with the tag fragment_tag_bgm and the same slide animations that
            // closeMusicPicker uses for removal.
            fragmentTransaction = getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.activity_slide_in_from_bottom, R.anim.activity_slide_out_to_bottom)
                    .add(R.id.fragment_container, musicFragment, "fragment_tag_bgm");

        } else {
            fragmentTransaction = getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.activity_slide_in_from_bottom, R.anim.activity_slide_out_to_bottom)
                    .show(musicFragment);
        }

        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Deletes the music effect and, only when removal succeeds, refreshes the player, puts back a
     * placeholder track, hides the waveform and resets the title.
     */
    private void removeBgm() {
        boolean result = BubbleStateFactory.removeEffects(storyboardHost.getStoryboard(), 1);
        if (result) {
            DisplayAction action = new DisplayAction().setActionType(0);
            playerController.updatePlayer(action);
            // The placeholder takes the original-audio slider value, or 0 before the slider
            // exists.
            int progress = oldVolumeSeekBar != null ? oldVolumeSeekBar.getProgress() : 0;
            insertDummyAudio(progress);
            setMusicPanelVisible(false);
            // Clearing the path makes the next waveform load run again even for the same file.
            currentMusicPath = "";
            refreshBgmTitle(null);
        }
    }

    /**
     * Turns the existing music effect's 4128 property on, then asks AudioClipUtils to put the
     * theme's own music back; the player and UI are refreshed only if that restore reports
     * success.
     */
    private void restoreOldBgm() {
        QEffect qEffect = BubbleStateFactory.getEffect(storyboardHost.getStoryboard().getDataClip(), 1, 0);
        if (qEffect != null) {
            qEffect.setProperty(4128, true);
        }

        if (AudioClipUtils.restoreThemeMusic(storyboardHost.getStoryboard())) {
            DisplayAction action = new DisplayAction().setActionType(3);
            playerController.updatePlayer(action);
            setMusicPanelVisible(true);
            refreshBgmTitle(null);
        }

        // Runs even when the restore fails, so the player still gets the current music effect with
        // action type 5.
        updateMusicEffect(false);
    }

    /**
     * Inserts the engine's dummy.mp3 only when the storyboard has no group-1 effect, so calls from
     * initUI and the theme events never stack placeholders.
     */
    private void insertDummyAudio(int progress) {
        if (storyboardHost != null && storyboardHost.getStoryboard() != null
                && BubbleStateFactory.getEffectCount(storyboardHost.getStoryboard(), 1) == 0) {
            String dummyAudioPath = EngineAssets.getFilesDirPath() + "engine/ini/dummy.mp3";
            // Track start 0, total time -1, clip start 0, length 1000 and the given volume; then
            // the new effect is pushed to the player.
            addAudioClip(storyboardHost.getStoryboard(), dummyAudioPath, 0, -1, 0, 1000, progress);
            QEffect qEffect = BubbleStateFactory.getEffect(storyboardHost.getStoryboard().getDataClip(), 1, 0);
            if (qEffect != null) {
                DisplayAction action = new DisplayAction().setEffect(qEffect).setActionType(3);
                playerController.updatePlayer(action);
            }
        }
    }

    /**
     * Rebuilds the music effect from musicPath trimmed to [start, end], keeping the old effect's
     * 4128 property value; an empty path does nothing.
     */
    private void applyBgmClip(String musicPath, int start, int end) {
        if (TextUtils.isEmpty(musicPath)) {
            return;
        }

        if (storyboardHost.getProjectManager() != null
                && storyboardHost.getProjectManager().getCurrentStoryboardData() != null) {
            // Clears the storyboard data's BGM mode before the change, as applyMusicItem also
            // does.
            storyboardHost.getProjectManager().getCurrentStoryboardData().setBGMMode(false);
        }
        EngineContext.setBgmChanged(true);
        int audioClipLen = end - start;
        // Total time is -1 unless the length is below -1: start 2000, end 7000 gives length 5000
        // and total -1; start 5000, end 2000 gives length -3000 and total -3000.
        int audioClipTotalTime = -1 > audioClipLen ? audioClipLen : -1;
        QEffect qEffect = BubbleStateFactory.getEffect(storyboardHost.getStoryboard().getDataClip(), 1, 0);
        boolean savedFlag;
        // Reads the old effect's 4128 value before removing it so it can be copied onto the new
        // one; with no old effect it becomes false.
        if (qEffect != null) {
            savedFlag = (Boolean) qEffect.getProperty(4128);
            DisplayAction action = new DisplayAction().setActionType(0);
            playerController.updatePlayer(action);
            BubbleStateFactory.removeEffects(storyboardHost.getStoryboard(), 1);
        } else {
            savedFlag = false;
        }
        // The new effect is refreshed, tagged and sent to the player only when addAudioClip
        // returns 0; volume is passed as 50 here.
        if (addAudioClip(storyboardHost.getStoryboard(), musicPath, 0, audioClipTotalTime, start, audioClipLen, 50) == 0) {
            BubbleStateFactory.refreshEffects(storyboardHost.getStoryboard());
            QEffect newEffect = BubbleStateFactory.getEffect(storyboardHost.getStoryboard().getDataClip(), 1, 0);
            if (newEffect != null) {
                newEffect.setProperty(4128, savedFlag);
                DisplayAction action = new DisplayAction().setEffect(newEffect).setActionType(3);
                playerController.updatePlayer(action);
            }
        }
        // Rewinds the preview and refreshes effects whether or not the insert returned 0.
        playerController.seekTo(0, true);
        BubbleStateFactory.refreshEffects(storyboardHost.getStoryboard());
    }

    // Audio clip insertion is not available here; always reports an error code.
    private int addAudioClip(QStoryboard qStoryboard, String pathFileName,
                             int audioTrackStartTime, int audioClipTotalTime,
                             int audioClipStartPos, int audioClipLen, int bgmVolumeValue) {
        return 4;
    }

    public static BgmFragment newInstance() {
        return new BgmFragment();
    }

    /**
     * Loads the waveform of the storyboard's current music into musicRangeSeekBar, or hides the
     * bar when there is no usable music; does nothing when the waveform feature is off.
     */
    private void refreshWaveform() {
        if (!canShowWaveform()) {
            return;
        }

        if (storyboardHost.getStoryboard() != null) {
            boolean isBgmEnabled = BubbleStateFactory.hasBgmEffect(storyboardHost.getStoryboard());
            QEffect qEffect = BubbleStateFactory.getStoryboardEffect(storyboardHost.getStoryboard(), 1, 0);
            String musicPath = BubbleStateFactory.getBgmPath(storyboardHost.getStoryboard());
            // A missing file, no music effect or no group-1 storyboard effect hides the bar if it
            // is showing and stops.
            if (!FileUtils.isFileExisted(musicPath) || !isBgmEnabled || qEffect == null) {
                if (musicRangeSeekBar.getVisibility() == View.VISIBLE) {
                    setMusicPanelVisible(false);
                }
                return;
            }
            // Skips the load when this path is already shown in a visible bar.
            if (currentMusicPath.equals(musicPath) && musicRangeSeekBar.getVisibility() == View.VISIBLE) {
                return;
            }
            currentMusicPath = musicPath;
            int duration = MediaFileUtils.getVideoDuration(musicPath);
            // Property 4112 holds start and length; length -1 means to the end: left 3000 with
            // length 10000 gives right 13000, and left 3000 with -1 gives right equal to the
            // file's duration.
            QRange range = (QRange) qEffect.getProperty(4112);
            int left = range.get(0);
            int right = range.get(1);
            if (right != -1) {
                right += left;
            } else {
                right = duration;
            }
            final int rightValue = right;

            // The waveform arrives through a callback; an empty or null amplitude array leaves the
            // bar as it was.
            WaveformGenerator.loadWaveform(currentMusicPath, new WaveformGenerator.WaveformCallback() {
                @Override
                public void onWaveformReady(double[] amplitude) {
                    if (amplitude == null || amplitude.length <= 0) {
                        return;
                    }
                    // Sets the bar's range to 0..duration with the scale 1000.0 and selects [left,
                    // right].
                    musicRangeSeekBar.setValuesAndWaveform(0, duration, 1000.0, amplitude, left, rightValue, true);
                }
            });
        }
    }

    /**
     * Gate used by every waveform path; when false the range bar stays hidden.
     */
    private boolean canShowWaveform() {
        return AppConfig.getInstance().isWaveformEnabled();
    }

    /**
     * Applies a picked music item: records undo, swaps the effect, reloads the waveform and
     * reapplies the slider volume; returns early on a null item, empty path, no storyboard or no
     * volume slider.
     */
    private void applyMusicItem(MusicDataItem musicDataItem) {
        if (musicDataItem == null
                || TextUtils.isEmpty(musicDataItem.filePath)
                || storyboardHost == null
                || storyboardHost.getStoryboard() == null
                || bgmVolumeSeekBar == null) {
            return;
        }

        boolean isBgmEnabled = BubbleStateFactory.hasBgmEffect(storyboardHost.getStoryboard());
        String musicPath = BubbleStateFactory.getBgmPath(storyboardHost.getStoryboard());
        // BGM_MODIFY when enabled music with an existing file is already present, else BGM_APPLY.
        BgmActionType type = isBgmEnabled && FileUtils.isFileExisted(musicPath)
                ? BgmActionType.BGM_MODIFY
                : BgmActionType.BGM_APPLY;
        // Must run before applyMusicFile, because reportMusicAction reads the current music path
        // as the state to undo to.
        reportMusicAction(type);

        if (storyboardHost.getProjectManager() != null
                && storyboardHost.getProjectManager().getCurrentStoryboardData() != null) {
            storyboardHost.getProjectManager().getCurrentStoryboardData().setBGMMode(false);
        }
        // The item's start and stop timestamps become the clip's start and end.
        applyMusicFile(musicDataItem.filePath, musicDataItem.title, musicDataItem.startTimeStamp, musicDataItem.stopTimeStamp);
        BubbleStateFactory.refreshEffects(storyboardHost.getStoryboard());
        loadWaveform(
                musicDataItem.filePath,
                MediaFileUtils.getVideoDuration(musicDataItem.filePath),
                musicDataItem.startTimeStamp,
                musicDataItem.stopTimeStamp
        );
        // The new effect is added with volume 50, so the music slider's value is written over it
        // afterwards.
        BubbleStateFactory.setEffectVolume(storyboardHost.getStoryboard(), 1, bgmVolumeSeekBar.getProgress());
        updateMusicEffect(false);
    }

    /**
     * Sends a slider value to the matching update method; skipped without a storyboard.
     */
    private void onSeekBarProgress(int progress, IndicatorSeekBar seekBar) {
        if (seekBar == null || storyboardHost == null || storyboardHost.getStoryboard() == null) {
            return;
        }

        if (seekBar == oldVolumeSeekBar) {
            updateOldVolume(progress);
        } else {
            updateBgmVolume(progress);
        }
    }

    /**
     * One BgmClickListener instance handles every clickable view by identity.
     */
    private void bindListeners() {
        BgmClickListener clickListener = new BgmClickListener();
        bgmNameText.setOnClickListener(clickListener);
        resetMusicIcon.setOnClickListener(clickListener);
        deleteMusicIcon.setOnClickListener(clickListener);
        addMusicText.setOnClickListener(clickListener);
        extractMusicText.setOnClickListener(clickListener);
        musicRangeSeekBar.setOnRangeSeekBarChangeListener(rangeChangeListener);
    }

    /**
     * Loads the waveform for a given file and selection; when the same file and duration are
     * already loaded, only the selected range is moved.
     */
    private void loadWaveform(String musicPath, int duration, int left, int right) {
        if (!canShowWaveform()) {
            return;
        }

        if (TextUtils.isEmpty(musicPath)) {
            return;
        }
        // Same path and same bar maximum means the amplitude data is still valid, so only the
        // handles are set and redrawn.
        if (currentMusicPath.equals(musicPath) && musicRangeSeekBar.getAbsoluteMaxValue().intValue() == duration) {
            musicRangeSeekBar.setSelectedMinValue(left);
            musicRangeSeekBar.setSelectedMaxValue(right);
            musicRangeSeekBar.invalidate();
            return;
        } else {
            // Showing the panel also calls refreshWaveform, which may load the storyboard's music
            // before the load below.
            setMusicPanelVisible(true);
        }
        // A duration of 0 or less, for example from an unreadable file, stops before loading.
        if (duration <= 0 || storyboardHost.getStoryboard() == null) {
            return;
        }

        WaveformGenerator.loadWaveform(musicPath, new WaveformGenerator.WaveformCallback() {
            @Override
            public void onWaveformReady(double[] amplitude) {
                if (amplitude == null || amplitude.length <= 0) {
                    return;
                }
                musicRangeSeekBar.setValuesAndWaveform(0, duration, 1000.0, amplitude, left, right, true);
            }
        });
    }

    /**
     * Replaces every group-1 effect with a new clip of pathFileName trimmed from
     * audioTrackStartTime to audioTrimEndTime, then sets the title and rewinds.
     */
    private void applyMusicFile(String pathFileName, String title,
                                int audioTrackStartTime,
                                int audioTrimEndTime) {
        int audioClipLen = audioTrimEndTime - audioTrackStartTime;
        // Same rule as applyBgmClip: total time stays -1 unless the trim end is earlier than the
        // start by more than 1.
        int audioClipTotalTime = -1 > audioClipLen ? audioClipLen : -1;
        // The player is told before the removal, as in applyBgmClip.
        int nCount = BubbleStateFactory.getEffectCount(storyboardHost.getStoryboard(), 1);
        if (nCount > 0) {
            DisplayAction action = new DisplayAction().setActionType(0);
            playerController.updatePlayer(action);
            BubbleStateFactory.removeEffects(storyboardHost.getStoryboard(), 1);
        }
        int nResult = addAudioClip(
                storyboardHost.getStoryboard(),
                pathFileName,
                0,
                audioClipTotalTime,
                audioTrackStartTime,
                audioClipLen,
                50
        );
        // The new effect is pushed only when addAudioClip returns 0; the title and seek run either
        // way.
        if (nResult == 0) {
            BubbleStateFactory.refreshEffects(storyboardHost.getStoryboard());
            QEffect qEffect = BubbleStateFactory.getEffect(storyboardHost.getStoryboard().getDataClip(), 1, 0);
            if (qEffect != null) {
                DisplayAction action = new DisplayAction().setEffect(qEffect).setActionType(3);
                playerController.updatePlayer(action);
            }
        }
        refreshBgmTitle(title);
        playerController.seekTo(0, true);
    }

    /**
     * Saves the current music path, and whether original video audio is in use, as a FileClip in
     * UndoRedoManager; callers run it before changing the music so the entry holds the state to
     * return to.
     */
    private void reportMusicAction(BgmActionType type) {
        String musicPath = BubbleStateFactory.getBgmPath(storyboardHost.getStoryboard());
        boolean isUseOriginalVideoBgm = BubbleStateFactory.isOriginalBgmUsed(storyboardHost.getStoryboard());
        final FileClip fileClip = new FileClip.Builder()
                .setProjectItem(storyboardHost.getProjectManager().getCurrentProjectItem())
                .setLocked(isUseOriginalVideoBgm)
                .setPath(musicPath)
                .setTrack(type)
                .build();
        UndoRedoManager.getInstance().insertDefault(fileClip);
    }

    /**
     * Sets every clip's volume to the original-audio slider value, with the icon's selected state
     * as the mute flag.
     */
    private void updateOldVolume(int progress) {
        if (oldVolumeIcon == null || oldVolumeSeekBar == null) {
            return;
        }

        // Crossing to or from 0 flips the icon and shows a toast: selected means muted, so
        // progress 0 selects it and any later positive value clears it.
        if (oldVolumeIcon.isSelected() && progress > 0) {
            ToastUtils.show(getContext(), R.string.xiaoying_str_ve_msg_storyboard_video_set_open_tip,
                    Toast.LENGTH_SHORT);
            oldVolumeIcon.setSelected(false);
        } else if (!oldVolumeIcon.isSelected() && progress == 0) {
            ToastUtils.show(getContext(), R.string.xiaoying_str_ve_msg_storyboard_video_set_mute_tip,
                    Toast.LENGTH_SHORT);
            oldVolumeIcon.setSelected(true);
        }
        // setClipsVolume writes to all clips, though refreshProgress reads only the current clip's
        // volume.
        ClipUtils.setClipsVolume(storyboardHost.getStoryboard(), progress);
        ThemeReporter.reportVolumeSwitch(getContext().getApplicationContext(), !oldVolumeIcon.isSelected());
    }

    /**
     * Same mute-icon rule as updateOldVolume, applied to the music icon, with the value written to
     * the group-1 effect volume.
     */
    private void updateBgmVolume(int progress) {
        if (bgmVolumeIcon == null || bgmVolumeSeekBar == null) {
            return;
        }

        if (bgmVolumeIcon.isSelected() && progress > 0) {
            ToastUtils.show(getContext(), R.string.xiaoying_str_ve_msg_storyboard_bgm_set_open_tip, Toast.LENGTH_SHORT);
            bgmVolumeIcon.setSelected(false);
        } else if (!bgmVolumeIcon.isSelected() && progress == 0) {
            ToastUtils.show(getContext(), R.string.xiaoying_str_ve_msg_storyboard_bgm_set_mute_tip, Toast.LENGTH_SHORT);
            bgmVolumeIcon.setSelected(true);
        }
        BubbleStateFactory.setEffectVolume(storyboardHost.getStoryboard(), 1, progress);
        ThemeReporter.reportVolumeSwitch(getContext().getApplicationContext(), !bgmVolumeIcon.isSelected());
    }

    /**
     * Pauses playback and sends the storyboard's group-1 effect to the player; the flag picks
     * action type 4 (original audio) or 5 (music).
     */
    private void updateMusicEffect(boolean isOldMusic) {
        if (playerController == null || storyboardHost == null || storyboardHost.getStoryboard() == null) {
            return;
        }

        playerController.onVideoPause();
        QEffect qEffect = BubbleStateFactory.getStoryboardEffect(storyboardHost.getStoryboard(), 1, 0);
        DisplayAction action = new DisplayAction()
                .setEffect(qEffect)
                .setActionType(isOldMusic ? 4 : 5);
        playerController.updatePlayer(action);
    }

    /**
     * Shows exactly one of the no-music and chosen-music layouts and enables the music controls to
     * match.
     */
    private void updateMusicState(boolean isMusicChoosed) {
        if (noMusicLayout == null || chosenMusicLayout == null) {
            return;
        }

        LogUtilsV2.d("Alex UseMusicLog : changeSelecteMusicState isChoosedMusic = " + isMusicChoosed);

        noMusicLayout.setVisibility(isMusicChoosed ? View.GONE : View.VISIBLE);
        chosenMusicLayout.setVisibility(isMusicChoosed ? View.VISIBLE : View.GONE);
        setBgmEnabled(isMusicChoosed);
    }

    /**
     * Disabling both greys out the music icon and blocks the music slider when there is no usable
     * music.
     */
    private void setBgmEnabled(boolean isBgmEnable) {
        if (bgmVolumeIcon == null || bgmVolumeSeekBar == null) {
            return;
        }

        bgmVolumeIcon.setEnabled(isBgmEnable);
        bgmVolumeIcon.setImageResource(isBgmEnable ?
                R.drawable.editor_selector_replace_music_icon :
                R.drawable.editor_selector_replace_music_unable_icon);
        bgmVolumeSeekBar.setEnabled(isBgmEnable);
    }

    /**
     * Sets the panel to 50dp with the range bar shown, or wrap-content with it hidden; without the
     * waveform feature it is always the hidden form.
     */
    private void setMusicPanelVisible(boolean isVisible) {
        if (musicRangeSeekBar == null || musicPanelLayout == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = musicPanelLayout.getLayoutParams();

        if (isVisible && canShowWaveform()) {
            layoutParams.height = DisplayUtils.dpToPixelByDeviceDensity((float) 50.0);
            musicRangeSeekBar.setVisibility(View.VISIBLE);
            // Loads the waveform when the panel opens; refreshWaveform returns at once if the same
            // file is already shown.
            refreshWaveform();
        } else {
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            musicRangeSeekBar.setVisibility(View.GONE);
        }

        musicPanelLayout.setLayoutParams(layoutParams);
    }

    /**
     * Re-reads the storyboard and updates the title, layouts and the delete and reset icons;
     * bgmTitlePath is passed to MediaInfo.resolveTitle when resolving the name.
     */
    private void refreshBgmTitle(String bgmTitlePath) {
        if (storyboardHost == null || storyboardHost.getStoryboard() == null) {
            return;
        }

        // Updates the music controls' enabled state first, before the async title lookup below
        // finishes.
        refreshBgmEnabledState();

        if (BubbleStateFactory.hasBgmEffect(storyboardHost.getStoryboard())) {
            musicEditLayout.setVisibility(View.VISIBLE);
            deleteMusicIcon.setVisibility(View.VISIBLE);

            final String musicPath = BubbleStateFactory.getBgmPath(storyboardHost.getStoryboard());
            if (FileUtils.isFileExisted(musicPath)) {
                // The title lookup runs on the io scheduler and the UI is set on the main thread;
                // until then the old title stays.
                Single.just(true)
                        .observeOn(Schedulers.io())
                        .map(new Function<Boolean, String>() {
                            @Override
                            public String apply(Boolean aBoolean) throws Exception {
                                // The theme's default music gets a fixed label instead of a
                                // resolved title.
                                if (isThemeDefaultMusic(musicPath)) {
                                    return VivaBaseApplication.getInstance()
                                            .getApplicationContext()
                                            .getString(R.string.xiaoying_str_ve_bgm_change);
                                }

                                return MediaInfo.resolveTitle(
                                        getContext().getApplicationContext(),
                                        musicPath,
                                        bgmTitlePath
                                );
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.observers.DisposableSingleObserver<String>() {
                            @Override
                            public void onSuccess(String s) {
                                // A null or empty result shows an empty label, but the
                                // chosen-music layout is still shown.
                                bgmNameText.setText(TextUtils.isEmpty(s) ? "" : s);
                                updateMusicState(true);
                            }

                            // A failed lookup leaves the title and layouts as they were.
                            @Override
                            public void onError(Throwable e) {
                            }
                        });
            } else {
                bgmNameText.setText(R.string.xiaoying_str_ve_no_bgm_title_tip);
                updateMusicState(false);
            }
        } else {
            // With no music effect, the edit row stays if theme music exists so the reset icon can
            // still show, and only delete is hidden.
            if (AudioClipUtils.hasThemeMusic(storyboardHost.getStoryboard())) {
                deleteMusicIcon.setVisibility(View.GONE);
            } else {
                musicEditLayout.setVisibility(View.GONE);
            }
            bgmNameText.setText(R.string.xiaoying_str_ve_no_bgm_title_tip);
            updateMusicState(false);
        }

        // Reset is offered only when the theme has music and the current path is not the theme's
        // default.
        if (AudioClipUtils.hasThemeMusic(storyboardHost.getStoryboard())) {
            String bgmPath = BubbleStateFactory.getBgmPath(storyboardHost.getStoryboard());
            if (!isThemeDefaultMusic(bgmPath)) {
                resetMusicIcon.setVisibility(View.VISIBLE);
            } else {
                resetMusicIcon.setVisibility(View.GONE);
            }
        } else {
            resetMusicIcon.setVisibility(View.GONE);
        }
    }

    private boolean isThemeDefaultMusic(String musicPath) {
        if (TextUtils.isEmpty(musicPath)) {
            return false;
        }

        String[] themeMusicArray = QStyle.getThemeDefaultMusicPaths(
                EngineContext.getEngine(),
                TemplateManager.getInstance().getTemplatePath(AudioClipUtils.getThemeId(storyboardHost.getStoryboard()))
        );
        if (themeMusicArray == null || themeMusicArray.length <= 0) {
            return false;
        }

        // Only the first entry in the theme's list is compared.
        if (musicPath.equals(themeMusicArray[0])) {
            return true;
        }

        // Asset paths can't equal a file path, so only the file names after the last "/" are
        // compared.
        if (themeMusicArray[0].contains("assets_android://videoeditor/theme/")) {
            String[] newBgmPathArray = musicPath.split("/");
            String[] templateBgmPathArray = themeMusicArray[0].split("/");

            if (newBgmPathArray.length > 0 && templateBgmPathArray.length > 0) {
                return newBgmPathArray[newBgmPathArray.length - 1]
                        .equals(templateBgmPathArray[templateBgmPathArray.length - 1]);
            }
        }

        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.editor_fragment_bgm;
    }

    /**
     * Sets both sliders from the storyboard: the current clip's volume and the first group-1
     * effect's volume.
     */
    public void refreshProgress() {
        if (storyboardHost == null || oldVolumeSeekBar == null ||
                bgmVolumeSeekBar == null) {
            return;
        }

        // Stays -1 when no clip is current, and that value is written to the slider.
        int oldVolume = -1;
        int bgmVolume = 0;

        if (storyboardHost != null && storyboardHost.getStoryboard() != null) {
            int currentClipIndex = EditorModeState.getInstance().getCurrentPosition();
            if (currentClipIndex >= 0) {
                oldVolume = ClipUtils.getClipVolume(storyboardHost.getStoryboard(), currentClipIndex);
            }
            bgmVolume = BubbleStateFactory.getEffectVolume(storyboardHost.getStoryboard(), 1, 0);
            oldVolumeSeekBar.setProgress(oldVolume);
            bgmVolumeSeekBar.setProgress(bgmVolume);
        } else {
            // Reached when the host exists but has no storyboard: defaults are 100 for original
            // audio and 50 for music.
            oldVolumeSeekBar.setProgress(100.0F);
            bgmVolumeSeekBar.setProgress(50.0F);
        }
    }

    /**
     * Music controls are enabled only when a music effect exists and its file is on disk.
     */
    public void refreshBgmEnabledState() {
        if (storyboardHost == null || storyboardHost.getStoryboard() == null) {
            return;
        }

        final boolean isBgmEnabled = BubbleStateFactory.hasBgmEffect(storyboardHost.getStoryboard());
        final String bgmPath = BubbleStateFactory.getBgmPath(storyboardHost.getStoryboard());
        setBgmEnabled(isBgmEnabled && FileUtils.isFileExisted(bgmPath));
    }

    /**
     * Writes the original-audio slider value to all clips and pushes the effect to the player with
     * action type 4.
     */
    public void saveOldVolume() {
        if (storyboardHost == null || storyboardHost.getStoryboard() == null || oldVolumeSeekBar == null) {
            return;
        }

        ClipUtils.setClipsVolume(storyboardHost.getStoryboard(), oldVolumeSeekBar.getProgress());
        updateMusicEffect(true);
    }

    /**
     * Subscribes to EventBus only once, then sets the undo/redo listener used to refresh this
     * panel.
     */
    @Override
    public void registerEvents() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // setPerformListener takes a single listener, and this panel sets its own.
        UndoRedoManager.getInstance().setPerformListener(new UndoRedoManager.PerformListener() {
            @Override
            public void onPerform(boolean isRedo, EditorClip oldData, EditorClip newData, boolean fileRemove) {
                // Redo is checked against the new data and undo against the old data; only
                // FileClip entries rebuild the player and refresh the title.
                if (isRedo) {
                    if (!(newData instanceof FileClip)) {
                        return;
                    }

                    if (playerController != null) {
                        playerController.rebuildPlayer(0, 0);
                    }
                } else {
                    if (!(oldData instanceof FileClip)) {
                        return;
                    }

                    if (playerController != null) {
                        playerController.rebuildPlayer(0, 0);
                    }
                }

                refreshBgmTitle(null);
            }
        });
    }

    /**
     * Finds the views, then sets the panel from the storyboard in order: enabled state, listeners,
     * placeholder audio, title, panel, sliders and waveform.
     */
    @Override
    protected void initUI() {
        noMusicLayout = rootView.findViewById(R.id.layout_editor_no_choose_music);
        chosenMusicLayout = rootView.findViewById(R.id.layout_editor_choosed_music);
        addMusicText = rootView.findViewById(R.id.txtview_add_music);
        extractMusicText = rootView.findViewById(R.id.txtview_extrac_music);
        extractMusicLayout = rootView.findViewById(R.id.layout_extrac_music);
        oldVolumeSeekBar = rootView.findViewById(R.id.seekbar_old_volume);
        bgmVolumeSeekBar = rootView.findViewById(R.id.seekbar_config_music);
        oldVolumeIcon = rootView.findViewById(R.id.editor_old_volume_left_icon);
        bgmVolumeIcon = rootView.findViewById(R.id.editor_config_music_left_icon);
        bgmNameText = rootView.findViewById(R.id.txtview_bgm_name);
        musicEditLayout = rootView.findViewById(R.id.llMusicEdit);
        resetMusicIcon = rootView.findViewById(R.id.iv_reset_music);
        deleteMusicIcon = rootView.findViewById(R.id.iv_del_music);
        musicRangeSeekBar = rootView.findViewById(R.id.music_item_play_seek_bar);
        musicPanelLayout = rootView.findViewById(R.id.relativelayout_music_panel);

        ImageView ivVipTag = rootView.findViewById(R.id.iv_vip_resource);
        ImageView ivFreeForTimeLimit = rootView.findViewById(R.id.iv_free_for_time_limit_resource);

        // Runs before refreshBgmTitle, which calls it again.
        refreshBgmEnabledState();
        bindListeners();
        // A placeholder track is inserted when the host says audio isn't ready.
        if (!storyboardHost.isAudioReady()) {
            insertDummyAudio(0);
        }
        refreshBgmTitle(null);
        if (!canShowWaveform()) {
            setMusicPanelVisible(false);
        }
        refreshProgress();
        refreshWaveform();

        ivVipTag.setVisibility(VipFuncCache.isVipFunction(IapProductType.AUDIO_EXTRA.getId())
                ? View.VISIBLE : View.GONE);
        ivFreeForTimeLimit.setVisibility(VipFuncCache.isFreeForTimeLimit(IapProductType.AUDIO_EXTRA.getId())
                ? View.VISIBLE : View.GONE);

        // The slider listeners are attached after refreshProgress has set the first values.
        oldVolumeSeekBar.setOnSeekChangeListener(seekChangeListener);
        bgmVolumeSeekBar.setOnSeekChangeListener(seekChangeListener);

        // A non-empty theme_music_download launch parameter opens the picker after 300 ms on the
        // main thread.
        if (launchConfig != null && !TextUtils.isEmpty((String) launchConfig.paramMap.get("theme_music_download"))) {
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    openMusicPicker();
                }
            }, 300L, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Back closes an open picker and consumes the press; otherwise the base class decides.
     */
    @Override
    public boolean onBackPressed() {
        if (musicFragment != null) {
            playerController.onVideoPause();
            closeMusicPicker();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    /**
     * Detaches the slider listeners and unregisters from EventBus, pairing with initUI and
     * registerEvents.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        oldVolumeSeekBar.setOnSeekChangeListener(null);
        bgmVolumeSeekBar.setOnSeekChangeListener(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * On a theme change, puts the placeholder track back if needed, refreshes the title and resets
     * the sliders to 100 and to 100 or 50.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThemeIdHolder themeIdHolder) {
        if (storyboardHost != null && !storyboardHost.isAudioReady()) {
            insertDummyAudio(0);
        }

        // The full volume is written to the storyboard, and the music slider below shows it.
        if (AppConfig.getInstance().isFullBgmVolume()) {
            if (storyboardHost != null) {
                BubbleStateFactory.setEffectVolume(storyboardHost.getStoryboard(), 1, 100);
            }
        }

        refreshBgmTitle(null);
        // Sets the sliders only; the clips' volume is not written here.
        oldVolumeSeekBar.setProgress(100.0F);
        bgmVolumeSeekBar.setProgress(AppConfig.getInstance().isFullBgmVolume() ? 100.0F : 50.0F);
    }

    /**
     * A theme refresh may drop the audio, so the placeholder is checked before the title is
     * redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThemeRefreshEvent themeRefreshEvent) {
        if (storyboardHost != null && !storyboardHost.isAudioReady()) {
            insertDummyAudio(0);
        }

        refreshBgmTitle(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MusicOperation operation) {
        // Only operation type 2 is handled; every other type is ignored.
        boolean isReplaceMusic = (operation.getOperationType() == 2);
        if (isReplaceMusic) {
            if (storyboardHost != null && !storyboardHost.isAudioReady()) {
                insertDummyAudio(0);
            }
            refreshBgmTitle(null);
        }
    }

    /**
     * Media picked elsewhere starts audio extraction from the first item, but only in base mode -1
     * with no visible music picker.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MediaPageState state) {
        if (getActivity() == null || state == null) {
            return;
        }
        if (-1 != EditorModeState.getInstance().getBaseMode()) {
            return;
        }
        if (musicFragment != null && musicFragment.isVisible()) {
            return;
        }

        List<MediaModel> dataList = state.getMediaList();
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        // Only the first item is used; the extra -1 is passed through to the extract screen.
        MediaModel mediaModel = dataList.get(0);
        ExplorerRouter.launchVideoExtractActivity(getActivity(), mediaModel.getFilePath(), -1);
    }

    /**
     * Same rules as the MediaPageState handler, for a single chosen file; a null path is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileChooseEvent(FileEntry fe) {
        if (getActivity() == null
                || fe == null
                || fe.getFilePath() == null) {
            return;
        }
        if (-1 != EditorModeState.getInstance().getBaseMode()) {
            return;
        }
        if (musicFragment != null && musicFragment.isVisible()) {
            return;
        }
        ExplorerRouter.launchVideoExtractActivity(getActivity(), fe.getFilePath(), -1);
    }

    /**
     * Reopening the panel shows the waveform again; hiding it changes nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            setMusicPanelVisible(true);
        }
    }

    /**
     * Music picked elsewhere is applied only in base mode -1, the same mode gate as the extract
     * handlers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicSelectedEvent(MusicItemEvent musicItemEvent) {
        if (getActivity() == null
                || musicItemEvent == null
                || musicItemEvent.getMusicItem() == null
                || -1 != EditorModeState.getInstance().getBaseMode()) {
            return;
        }

        applyMusicItem(musicItemEvent.getMusicItem());
    }

    /**
     * Dispatches by view identity; each branch returns, so a click runs one action.
     */
    private class BgmClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The title text and the add button both open the picker.
            if (v.equals(bgmNameText) || v.equals(addMusicText)) {
                openMusicPicker();
                return;
            }

            if (v.equals(resetMusicIcon)) {
                // Reset and delete record the current music as BGM_MODIFY before changing it, so
                // undo can return to it.
                reportMusicAction(BgmActionType.BGM_MODIFY);
                restoreOldBgm();
                ThemeReporter.reportMusicReset(getContext());
                return;
            }

            if (v.equals(deleteMusicIcon)) {
                reportMusicAction(BgmActionType.BGM_MODIFY);
                removeBgm();
                ThemeReporter.reportMusicDelete(getContext());
                return;
            }

            if (v.equals(extractMusicText)) {
                // Opens the file explorer with mode 1 and a source label; the extract handlers
                // above then receive the pick.
                ExplorerNavigator.openFileExplorer(getActivity(), 1, "\u526a\u8f91\u9875");
            }
        }
    }

}

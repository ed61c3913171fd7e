/*
 * Shows a template's background-music row and original-sound row, and lets the user pick music,
 * set volumes, toggle fades and mute the original audio. Every edit goes through AudioEditor
 * against the EngineProject that the KitMusicHost supplies. The rows are redrawn when the host
 * passes finished ModifyOperations to onEngineEvent, and on setProject and onResume. A click first
 * copies the current values from the project into fields (loadVolumeState, loadTimelineItems); a
 * volume dialog or the music picker fragment then acts on them. The context must be a
 * FragmentActivity, setRequest must run before any click, and onDestroy undoes the EventBus
 * registration made at construction.
 */
package com.taltalia.myeditor.editorx.board.kit.audio;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.editorx.board.audio.base.AudioEditor;
import com.taltalia.myeditor.editorx.board.audio.volume.OriginalVolumeDialog;
import com.taltalia.myeditor.editorx.board.clip.ClipBoard;
import com.taltalia.myeditor.editorx.board.effect.ui.SimpleIconTextView;
import com.taltalia.myeditor.editorx.controller.thumbnail.TimelineConverter;
import com.taltalia.myeditor.editorx.util.DensityUtils;
import com.taltalia.myeditor.editorx.widget.seekbar.SlenderSeekBar;
import com.taltalia.myeditor.explorer.callback.MusicPickerCallback;
import com.taltalia.myeditor.explorer.mediainfo.MediaInfo;
import com.taltalia.myeditor.explorer.musiceditor.MusicMainFragment;
import com.taltalia.myeditor.explorer.musiceditor.model2.MusicOperation;
import com.taltalia.myeditor.explorer.musiceditor.support.MusicEventLog;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.explorer.MusicDataItem;
import com.taltalia.myeditor.sdk.clipedit.ClipMuteAction;
import com.taltalia.myeditor.sdk.clipedit.MuteClip;
import com.taltalia.myeditor.sdk.effect.action.AddEffectCommand;
import com.taltalia.myeditor.sdk.effect.action.AudioVolumeAction;
import com.taltalia.myeditor.sdk.effect.action.EffectPathOperate;
import com.taltalia.myeditor.sdk.effect.action.RemoveEffectCommand;
import com.taltalia.myeditor.supertimeline.bean.MusicBean;
import com.taltalia.myeditor.supertimeline.bean.VideoClip;
import com.galtafen.framework.timer.ClickBinder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KitMusicView extends ConstraintLayout {

    public static final String TAG = "KitMusicView";

    /**
     * Root returned by inflating with attachToRoot true, which is this view itself.
     */
    private View layoutView;

    private LinearLayout bgmNoAddLayout;
    private TextView bgmAddText;

    private LinearLayout bgmItemLayout;
    private TextView bgmTitleText;
    private SimpleIconTextView bgmItemReplaceView;
    private SimpleIconTextView bgmVolumeView;

    private LinearLayout originalItemLayout;
    private TextView originalTitleText;
    private SimpleIconTextView originalMuteView;
    private SimpleIconTextView originalVolumeView;

    /**
     * Built anew on each showVolumeDialog call; only the latest instance is kept here.
     */
    private OriginalVolumeDialog volumeDialog;
    /**
     * Non-null from the first openMusicPicker until closeMusicPicker; while it is set, reopening
     * shows the same fragment instead of adding a new one.
     */
    private MusicMainFragment musicPicker;

    /**
     * Target of volume and mute edits on the original sound: the first unlocked video clip found
     * by loadTimelineItems. It keeps its old value when no such clip is found.
     */
    private VideoClip originalTimelineItem;
    /**
     * Target of fade and volume edits on the music, refreshed from the first music effect by
     * loadTimelineItems and left unchanged when there is none.
     */
    private MusicBean bgmTimelineItem;
    /**
     * Overwritten with the host's project by every getIqeWorkSpace call, so a value given to
     * setProject lasts only until the host is asked again.
     */
    private EngineProject project;
    private KitMusicHost host;
    /**
     * Only checked for being negative, which blocks loading the original clip; it defaults to 0.
     */
    private int trackIndex;

    //原声静音状态,用于点击原声音量时的属性读取
    private boolean originalMute;
    //音量与淡入淡出属性,用于点击音量时的属性读取
    private int bgmVolumeValue;
    private int originalVolume;
    private boolean bgmFadeIn;
    private boolean bgmFadeOut;

    //判断点击音量按钮属于背景音乐还是原音
    private boolean editingBgm;

    /**
     * Both shorter constructors chain to the three-argument one, so init runs once per instance.
     */
    public KitMusicView(Context context) {
        this(context, null);
    }

    public KitMusicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KitMusicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    //===================================================================================
    //      Location: UI
    //===================================================================================
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        layoutView = inflater.inflate(R.layout.editorx_kit_music_layout, this, true);
        // Setting even a null click listener makes the view clickable, so taps on empty parts of
        // the panel are consumed instead of reaching views underneath.
        layoutView.setOnClickListener(null);
        initView();

        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        bgmNoAddLayout = layoutView.findViewById(R.id.layout_bgm_no_add);
        bgmAddText = layoutView.findViewById(R.id.bgm_add);

        bgmItemLayout = layoutView.findViewById(R.id.layout_bgm_item);
        bgmTitleText = layoutView.findViewById(R.id.bgm_title);
        bgmItemReplaceView = layoutView.findViewById(R.id.bgm_item_replace);
        bgmVolumeView = layoutView.findViewById(R.id.bgm_volume);

        originalItemLayout = layoutView.findViewById(R.id.layout_ori_item);
        originalTitleText = layoutView.findViewById(R.id.ori_title);
        originalMuteView = layoutView.findViewById(R.id.ori_item_mute);
        originalVolumeView = layoutView.findViewById(R.id.ori_volume);

        //初始化前置布局
        bgmNoAddLayout.setVisibility(VISIBLE);
        // The panel starts in the no-music state; the music row appears only after refreshBgmView
        // or onEffectEvent finds a music effect.
        bgmItemLayout.setVisibility(GONE);
        originalItemLayout.setVisibility(VISIBLE);

        //点击背景音乐未添加布局
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onCallback(Object o) {
                onClick((View) o);
            }

            // Placeholder tap. It logs a change-music click when the host has intent info, then
            // opens the picker with isNew false, so a track picked from a newly built picker is
            // added as a main track rather than replacing existing music. host is used without a
            // null check here and in the other click handlers.
            public void onClick(View view) {
                EditorIntentInfo2 editorIntentInfo = host.getEditorIntentInfo();
                if (editorIntentInfo != null) {
                    MusicEventLog.sendChangeMusicClick(getContext(), editorIntentInfo.kitTtid, editorIntentInfo.kitTitle);
                }
                //更换背景音乐
                openMusicPicker(false, "模板");
            }
        }, new View[]{bgmNoAddLayout});

        //点击背景音乐标题
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onCallback(Object o) {
                onClick((View) o);
            }

            // Title tap. It logs a library click and opens the picker with isNew true, so a pick
            // replaces the first music effect if one exists.
            public void onClick(View view) {
                EditorIntentInfo2 editorIntentInfo = host.getEditorIntentInfo();
                if (editorIntentInfo != null) {
                    MusicEventLog.sendChangeMusicLibraryClick(getContext(),
                            editorIntentInfo.kitTtid, editorIntentInfo.kitTitle);
                }

                //更换背景音乐
                openMusicPicker(true, "模板");
            }
        }, new View[]{bgmTitleText});

        //替换背景音乐按钮
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onCallback(Object o) {
                onClick((View) o);
            }

            // Same as the title tap, but logged as a change-music click.
            public void onClick(View view) {
                EditorIntentInfo2 editorIntentInfo = host.getEditorIntentInfo();
                if (editorIntentInfo != null) {
                    MusicEventLog.sendChangeMusicClick(getContext(), editorIntentInfo.kitTtid, editorIntentInfo.kitTitle);
                }

                //替换背景音乐
                openMusicPicker(true, "模板");
            }
        }, new View[]{bgmItemReplaceView});

        //点击音量按钮  背景音乐
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onCallback(Object o) {
                onClick((View) o);
            }

            // Reloading first makes the dialog start from the project's current music volume and
            // fade flags, not from values left by an earlier click.
            public void onClick(View view) {
                loadVolumeState(true);
                showVolumeDialog(true, bgmVolumeValue);
            }
        }, new View[]{bgmVolumeView});

        //点击音量按钮  原声音乐
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onCallback(Object o) {
                onClick((View) o);
            }

            // A muted clip opens the dialog at 0 whatever its stored volume; for example, mute
            // true with volume 80 shows 0.
            public void onClick(View view) {
                loadVolumeState(false);
                showVolumeDialog(false, originalMute ? 0 : originalVolume);
            }
        }, new View[]{originalVolumeView});

        //点击静音按钮
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onCallback(Object o) {
                onClick((View) o);
            }

            public void onClick(View view) {
                // The current mute flag must be read first because the call passes its inverse. If
                // there is no project, or no original clip has ever been loaded, nothing happens.
                // The icons are not touched here and change only through onEngineEvent.
                loadVolumeState(false);
                if (project == null || originalTimelineItem == null) {
                    return;
                }
                AudioEditor.setClipFlags(project, originalTimelineItem, true, !originalMute, false);
            }
        }, new View[]{originalMuteView});

    }

    /**
     * Supplies the project, the clip controller and the intent info. setMusicActive receives false
     * while the music picker opens and true when it closes.
     */
    public interface KitMusicHost {
        void setMusicActive(boolean isActive);

        EngineProject getIqeWorkSpace();

        ClipBoard getClipController();

        EditorIntentInfo2 getEditorIntentInfo();
    }

    //===================================================================================
    //      Location: 音量调节
    //===================================================================================
    private void showVolumeDialog(boolean isBgm, int volumeValue) {
        pauseEngine();

        // editingBgm decides which row the seek bar redraws and which item applyVolumeChange
        // edits; it stays set after the dialog closes.
        editingBgm = isBgm;
        volumeDialog = new OriginalVolumeDialog((FragmentActivity) getContext(), 0);
        // The bottom margin differs per row and is converted from dp to pixels.
        volumeDialog.setMarginBottom(DensityUtils.dip2px(getRootView().getContext(), isBgm ? 226.0F : 154.0F));
        volumeDialog.setVolumeCallback(seekBarListener);
        volumeDialog.setClickListener(fadeListener);
        volumeDialog.setVolume(volumeValue);
        // Fade flags come from the last music load, even when the original row opened the dialog.
        volumeDialog.setFadeData(bgmFadeIn, bgmFadeOut);
        volumeDialog.show();
    }

    /**
     * Dragging only redraws the row's label; the engine is changed once, on release.
     */
    private SlenderSeekBar.SeekBarListener seekBarListener = new SlenderSeekBar.SeekBarListener() {
        @Override
        public void onTouchStart(int progress) {
        }

        @Override
        public void onProgressChanged(SlenderSeekBar view, int progress) {
            updateVolumeView(progress);
        }

        @Override
        public void onTouchStop(int progress) {
            // Reloading on release makes the edit target the project's current first music effect
            // or first unlocked video clip.
            loadTimelineItems(editingBgm);
            applyVolumeChange(progress);
        }
    };

    /**
     * Fade toggles always apply to the music item, whichever row opened the dialog; without a
     * loaded music item they are ignored.
     */
    private OriginalVolumeDialog.VolumeListener fadeListener = new OriginalVolumeDialog.VolumeListener() {
        @Override
        public void onFadeChanged(boolean isFadeIn, boolean isFadeOut) {
            if (project == null || bgmTimelineItem == null) {
                return;
            }
            AudioEditor.setEffectFlags(project, bgmTimelineItem, isFadeIn, isFadeOut);
        }
    };

    /**
     * Negative values show as 100, and values 0 to 9 mark the icon selected. For example, 5 shows
     * "5" selected, 40 shows "40" unselected, and -1 shows "100" unselected.
     */
    private void updateVolumeView(int value) {
        if (bgmVolumeView == null || originalVolumeView == null) {
            return;
        }

        if (editingBgm) {
            bgmVolumeView.setTopText(String.valueOf(value >= 0 ? value : 100));
            bgmVolumeView.setSelected(value < 10 && value >= 0);
        } else {
            originalVolumeView.setTopText(String.valueOf(value >= 0 ? value : 100));
            originalVolumeView.setSelected(value < 10 && value >= 0);
        }
    }

    /**
     * Only the branch chosen by editingBgm runs. Each logs its own event when intent info exists,
     * then writes the volume through AudioEditor. A missing project, host or target item makes the
     * release do nothing.
     */
    private void applyVolumeChange(int newVolume) {
        if (project == null || host == null) {
            return;
        }

        if (editingBgm) {
            if (bgmTimelineItem == null) {
                return;
            }

            EditorIntentInfo2 editorIntentInfo = host.getEditorIntentInfo();
            if (editorIntentInfo != null) {
                MusicEventLog.sendChangeMusicVolumeClick(getContext(),
                        editorIntentInfo.kitTtid, editorIntentInfo.kitTitle);
            }

            //调节MusicBean音频的音量值
            AudioEditor.copyEffectVolume(project, bgmTimelineItem, 1, newVolume, false);

        } else {
            if (originalTimelineItem == null) {
                return;
            }

            EditorIntentInfo2 editorIntentInfo = host.getEditorIntentInfo();
            if (editorIntentInfo != null) {
                MusicEventLog.sendChangeOriVolumeClick(getContext(),
                        editorIntentInfo.kitTtid, editorIntentInfo.kitTitle);
            }

            //调节VideoClip视频的音量值
            AudioEditor.setClipVolume(project, originalTimelineItem, newVolume, true, false);
        }
    }

    //===================================================================================
    //      Location: 音乐选择
    //===================================================================================
    private void closeMusicPicker() {
        // Re-enables the host's music state and removes the fragment with a slide-out animation.
        // It then drops the fragment's listener and the field, so the next openMusicPicker builds
        // a fresh fragment. musicPicker must be non-null; onDismiss checks this.
        if (getContext() == null) {
            return;
        }
        notifyHostMusicActive(true);
        //移除MusicPicker
        ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.activity_slide_in_from_bottom, R.anim.activity_slide_out_to_bottom)
                .remove(musicPicker)
                .commitAllowingStateLoss();
        // This must follow remove(), which still needs the reference.
        musicPicker.setListener(null);
        musicPicker = null;
    }

    private void notifyHostMusicActive(boolean active) {
        if (host == null) {
            return;
        }
        host.setMusicActive(active);
    }

    /**
     * Pauses playback and tells the host music is inactive. The first call builds the picker
     * through ARouter, attaches the listener and adds it to the activity's music container; later
     * calls, while it exists, only show it again. isNew and input are captured only when the
     * fragment is built, so while it is kept, a later call with a different isNew does not change
     * how picks are applied.
     */
    public void openMusicPicker(boolean isNew, String input) {
        pauseEngine();
        notifyHostMusicActive(false);

        FragmentTransaction transaction;
        if (musicPicker == null) {
            musicPicker = (MusicMainFragment) ARouter.getInstance().build("/Explorer/MusicNewV2")
                    .withBoolean("extra_hide_extract", true)
                    .withString("extra_from", input)
                    .navigation();
            musicPicker.setListener(new MusicPickerCallback() {

                @Override
                public void onCheckedChanged(boolean isAdded) {

                }

                @Override
                public void onMusicSelected(MusicDataItem dataItem) {
                    LogUtilsV2.d(TAG + " : music path = " + dataItem.filePath);

                    // getIqeWorkSpace also refreshes the project field used just below. The pick
                    // is ignored unless the host has a project and the file path is non-empty and
                    // exists on disk.
                    if (getIqeWorkSpace() != null && dataItem != null && !TextUtils.isEmpty(dataItem.filePath) && FileUtils.isFileExisted(dataItem.filePath)) {

                        EffectDataModel firstMusicEffect = AudioEditor.getFirstMusicEffect(project);
                        // With isNew true and music present, the first music effect is replaced by
                        // the pick. Otherwise, for example in a project without music or with
                        // isNew false, the pick is added as the main music track.
                        if (firstMusicEffect != null && isNew) {
                            AudioEditor.replaceEffectWithMusic(project,
                                    TimelineConverter.toAudioItem(firstMusicEffect, project.getEffectModel().getDuration()),
                                    dataItem, false);
                        } else {
                            AudioEditor.addMusicAsMainTrack(project, dataItem, false);
                        }
                    }
                }

                @Override
                public void onDismiss() {
                    // The null check keeps a repeated dismiss from closing a picker that is
                    // already gone.
                    if (musicPicker != null) {
                        closeMusicPicker();
                    }
                }
            });

            transaction = ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.activity_slide_in_from_bottom, R.anim.activity_slide_out_to_bottom)
                    .add(R.id.fragment_music_continer, musicPicker, null);
        } else {
            transaction = ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.activity_slide_in_from_bottom, R.anim.activity_slide_out_to_bottom)
                    .show(musicPicker);
        }

        // commitAllowingStateLoss lets the transaction go through even after the activity has
        // saved its state; the change is then lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    //===================================================================================
    //      Location: 工作流数据抽离,赋值
    //===================================================================================
    private void pauseEngine() {
        // This goes through getIqeWorkSpace, so pausing also updates the project field.
        EngineProject project = getIqeWorkSpace();
        if (project != null) {
            project.getStatus().getPlayer().pause();
        }
    }

    /**
     * For music, it converts the first music effect that has audio info, using the project's total
     * effect duration. For the original sound, it takes the first video clip whose kit attribute
     * exists and is not locked; non-video clips and clips without the attribute are skipped. When
     * nothing matches, the previous field value is kept.
     */
    private void loadTimelineItems(boolean isBgm) {
        if (project == null || host == null) {
            return;
        }

        if (isBgm) {
            EffectDataModel firstMusicEffect = AudioEditor.getFirstMusicEffect(project);
            if (firstMusicEffect != null && firstMusicEffect.mAudioInfo != null) {
                bgmTimelineItem = TimelineConverter.toAudioItem(firstMusicEffect, project.getEffectModel().getDuration());
            }
        } else {
            if (trackIndex < 0 || host.getClipController() == null) {
                return;
            }

            List<ClipModelV2> clips = project.getTimelineModel().getClipList();
            if (clips == null) {
                return;
            }
            for (ClipModelV2 clip : clips) {
                // A null entry stops the walk, so clips after it are never examined.
                if (clip == null) {
                    return;
                }

                if (clip.isVideo()) {
                    if (clip.getKitClipAttribute() == null) {
                        continue;
                    }
                    //取第一个未锁定的视频片段
                    if (!clip.getKitClipAttribute().isLock()) {
                        originalTimelineItem = TimelineConverter.toClipItem(clip);
                        return;
                    }
                }
            }
        }
    }

    /**
     * The two layouts are mutually exclusive: true shows the music row and hides the placeholder.
     */
    private void setBgmLayoutState(boolean visible) {
        if (bgmItemLayout == null || bgmNoAddLayout == null) {
            return;
        }

        bgmItemLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        bgmNoAddLayout.setVisibility(!visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the host's project and caches it in project. When the host is missing or has no
     * project, it returns null and leaves the cached field as it was.
     */
    private EngineProject getIqeWorkSpace() {
        if (host != null && host.getIqeWorkSpace() != null) {
            project = host.getIqeWorkSpace();
            return project;
        }
        return null;
    }

    //===================================================================================
    //      Location:  data refresh
    //===================================================================================
    private void refreshBgmView(EffectDataModel firstMusicEffect) {
        // The title is read from the effect's file metadata, with the stored music title also
        // passed. A negative volume is shown as 100. The icon's selected state is not changed
        // here.
        if (project == null) {
            return;
        }

        setBgmLayoutState(firstMusicEffect != null && firstMusicEffect.mAudioInfo != null);
        if (firstMusicEffect != null && firstMusicEffect.mAudioInfo != null) {
            //更新背景音乐title
            String title = firstMusicEffect.getEffectPath();
            bgmTitleText.setText(MediaInfo.readMetadataTitle(title, firstMusicEffect.mAudioInfo.musicTitle));

            //更新背景音乐音量
            int volume = firstMusicEffect.audioVolume;
            bgmVolumeView.setTopText(String.valueOf(volume >= 0 ? volume : 100));
        }
    }

    /**
     * Needs the host's project, so before setRequest it draws nothing. Muted shows 0; otherwise a
     * negative volume shows 100. The icon is selected when muted or below 10: unmuted 60 shows
     * "60" unselected, muted shows "0" selected. The music row is then redrawn and the effect
     * layers refreshed.
     */
    private void refreshOriginalAudioView() {
        if (getIqeWorkSpace() == null || originalVolumeView == null || originalMuteView == null) {
            return;
        }

        loadVolumeState(false);
        originalVolumeView.setTopText(String.valueOf(originalMute ? 0 : (originalVolume >= 0 ? originalVolume : 100)));
        originalVolumeView.setSelected(originalMute || originalVolume < 10);
        originalMuteView.setSelected(originalMute);

        refreshBgmView(AudioEditor.getFirstMusicEffect(project));
        AudioEditor.refreshEffectLayers(project);
    }

    /**
     * For music, copies the volume and fade flags from the first music effect, or uses volume 100
     * with both fades on when there is none. For the original sound, reads mute and volume from
     * the clip with the item's engine id. An empty id or a missing clip sets the volume to 100 but
     * leaves the mute flag unchanged, and with no loaded item both keep their old values.
     */
    private void loadVolumeState(boolean isBgm) {
        if (project == null || host == null) {
            return;
        }

        loadTimelineItems(isBgm);

        if (isBgm) {
            EffectDataModel effect = AudioEditor.getFirstMusicEffect(project);
            if (effect != null && effect.mAudioInfo != null) {
                bgmVolumeValue = effect.audioVolume;
                bgmFadeIn = effect.mAudioInfo.isFadeIn;
                bgmFadeOut = effect.mAudioInfo.isFadeOut;
            } else {
                bgmVolumeValue = 100;
                bgmFadeIn = true;
                bgmFadeOut = true;
            }
        } else {
            if (originalTimelineItem == null) {
                return;
            }

            if (!(originalTimelineItem instanceof VideoClip) || TextUtils.isEmpty(originalTimelineItem.engineId)) {
                originalVolume = 100;
                return;
            }

            ClipModelV2 clip = project.getTimelineModel().getClipById(originalTimelineItem.engineId);

            if (clip == null) {
                originalVolume = 100;
                return;
            }

            originalMute = clip.isMute();
            originalVolume = clip.getAudioVolume();
        }
    }

    /**
     * Null or failed operations are ignored. The instanceof chain stops at the first match, so a
     * class matching more than one branch is handled only by the earliest. Each handler redraws
     * its part of the panel from the project's current state.
     */
    public void onEngineEvent(ModifyOperation operation) {
        if (operation == null || !operation.success()) {
            return;
        }

        // handle background music
        if (operation instanceof AddEffectCommand
                || operation instanceof EffectPathOperate) {
            onEffectEvent(operation);
        }
        // handle original sound
        else if (operation instanceof MuteClip) {
            onOriginalVolumeEvent(operation);
        }
        // handle music volume
        else if (operation instanceof AudioVolumeAction) {
            onBgmAudioEvent(operation);
        }
        // handle original music volume
        else if (operation instanceof ClipMuteAction) {
            onOriginalAudioEvent(operation);
        }
        // refresh all audio views
        else if (operation instanceof RemoveEffectCommand) {
            onClipEvent(operation);
        }
    }

    /**
     * refreshOriginalAudioView replaces this value with the host's project, so the view is drawn
     * only when the host has one.
     */
    public void setProject(EngineProject engineWorkSpace) {
        this.project = engineWorkSpace;
        refreshOriginalAudioView();
    }

    /**
     * Returns true only when a visible picker consumed the back press; otherwise the caller
     * handles it.
     */
    public boolean onBackPressed() {
        if (musicPicker != null && musicPicker.isVisible()) {
            return musicPicker.onBackPressed();
        }

        return false;
    }

    /**
     * This must be called to end the EventBus registration made in init; the view does not
     * unregister by itself.
     */
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread. Only operations of type 0x02 that carry a track refresh the
     * effect layers, and nothing happens before a project is known.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MusicOperation operation) {
        if (project == null
                || operation == null
                || operation.getTrack() == null) {
            return;
        }

        if (operation.getOperationType() == 0x02) {
            AudioEditor.refreshEffectLayers(project);
        }
    }

    public void onPause() {
    }

    /**
     * Redraws both rows from the project on every resume.
     */
    public void onResume() {
        refreshOriginalAudioView();
    }

    public void setRequest(KitMusicHost host) {
        this.host = host;
    }

    public void setTrackIndex(int trackIndex) {
        this.trackIndex = trackIndex;
    }

    //======================================================build-in UI
    private void onEffectEvent(ModifyOperation operation) {
        // Only group 1 effects count; other groups leave the panel untouched. The music row shows
        // whenever an effect is present, even one without audio info, in which case the old title
        // and volume stay. A volume below 10 marks the icon selected.
        EffectDataModel effect = null;
        if (operation instanceof AddEffectCommand) {
            AddEffectCommand action = (AddEffectCommand) operation;
            if (action.getGroupId() != 1) {
                return;
            }
            effect = action.getEffectDataModel();

        } else if (operation instanceof EffectPathOperate) {
            EffectPathOperate action = (EffectPathOperate) operation;
            if (action.getGroupId() != 1) {
                return;
            }
            effect = action.getEffectDataModel();
        }

        setBgmLayoutState(effect != null);

        if (effect == null || effect.mAudioInfo == null) {
            return;
        }

        bgmTitleText.setText(MediaInfo.readMetadataTitle(effect.getEffectPath(), effect.mAudioInfo.musicTitle));
        bgmVolumeView.setTopText(String.valueOf(effect.audioVolume >= 0 ? effect.audioVolume : 100));
        bgmVolumeView.setSelected(effect.audioVolume < 10);
    }

    /**
     * Reloads the original clip, then shows 0 when muted; otherwise the volume is shown as stored,
     * without mapping negatives to 100.
     */
    private void onOriginalVolumeEvent(ModifyOperation operation) {
        loadVolumeState(false);

        if (originalMuteView == null || originalVolumeView == null || originalTimelineItem == null) {
            return;
        }

        originalMuteView.setSelected(originalMute);
        originalVolumeView.setTopText(String.valueOf(originalMute ? 0 : originalVolume));
        originalVolumeView.setSelected(originalMute || originalVolume < 10);
    }

    /**
     * Only the selected state changes; the number shown is not updated here.
     */
    private void onBgmAudioEvent(ModifyOperation operation) {
        if (project == null || bgmVolumeView == null) {
            return;
        }

        EffectDataModel effect = AudioEditor.getFirstMusicEffect(project);
        if (effect == null || effect.mAudioInfo == null) {
            return;
        }

        bgmVolumeView.setSelected(effect.audioVolume < 10);
    }

    /**
     * Looks up the first unlocked video clip through AudioEditor rather than using the cached
     * item, then marks the volume icon selected below 10 and the mute icon by the clip's flag.
     */
    private void onOriginalAudioEvent(ModifyOperation operation) {
        if (project == null || bgmVolumeView == null) {
            return;
        }

        ClipModelV2 firstVideoClip = AudioEditor.findUnlockedVideoClip(project);
        if (firstVideoClip == null) {
            return;
        }

        originalVolumeView.setSelected(firstVideoClip.getAudioVolume() < 10);
        originalMuteView.setSelected(firstVideoClip.isMute());
    }

    /**
     * Any RemoveEffectCommand triggers a full redraw of both rows.
     */
    private void onClipEvent(ModifyOperation operation) {
        refreshOriginalAudioView();
    }
}

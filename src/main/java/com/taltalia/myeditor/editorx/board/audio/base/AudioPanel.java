/*
 * Runs the audio board's bottom panel. It holds a root view of entry buttons and four operation
 * views for original sound, music, record and sound effect, which are built on first use in one
 * container; the currentView field tracks the last one shown. Volume, fade, loop and mute are read
 * from the project through AudioEditor for the clip the Listener reports as selected. They are
 * cached in fields and then pushed into the view being shown. User actions in the views come back
 * through the implemented callbacks and go on to the Listener. Music and effect pickers open as
 * fragments over the board.
 */
package com.taltalia.myeditor.editorx.board.audio.base;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Switch;

import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.ui.popup.PopupMenu;
import com.taltalia.myeditor.editorx.board.BaseBoard;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.board.audio.volume.OriginalVolumeDialog;
import com.taltalia.myeditor.editorx.controller.title.TitleController;
import com.taltalia.myeditor.editorx.widget.seekbar.SlenderSeekBar;
import com.taltalia.myeditor.explorer.callback.MusicPickerCallback;
import com.taltalia.myeditor.explorer.musiceditor.MusicMainFragment;
import com.taltalia.myeditor.explorer.musiceditor.online.MusicEffectOnlineFragment;
import com.taltalia.myeditor.module.display.DimenUtils;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.router.explorer.MusicDataItem;
import com.taltalia.myeditor.supertimeline.bean.MusicBean;
import com.taltalia.myeditor.supertimeline.bean.TimelineItem;
import com.taltalia.myeditor.supertimeline.bean.VideoClip;

/**
 * setProject and setListener must be called before the operation views can show project values,
 * because the loaders return early while either one is null.
 */
public class AudioPanel
        extends BaseBoard
        implements View.OnClickListener, BgmOperationView.BgmListener, EffectOperationView.EffectListener, OrigOperationView.OrigListener, RecordOperationView.RecordOperationListener {

    /**
     * Used only as the log prefix when the path of a picked music file is printed.
     */
    public static final String TAG = "c";

    /**
     * Receives every edit request. Most forwarding methods do nothing while it is null, and seek
     * bar progress is ignored until it is set.
     */
    private Listener listener;
    /**
     * Engine project queried through AudioEditor. While it is null, the loaders keep the cached
     * values they already hold.
     */
    private EngineProject project;

    private RootOperateView rootView;
    private FrameLayout container;
    private OrigOperationView origView;
    private EffectOperationView effectView;
    private RecordOperationView recordView;
    private BgmOperationView bgmView;
    /**
     * The operation view shown last, or null before any has been shown. A hidden view stays
     * referenced with visibility GONE, so visibility, not nullness, tells whether a tool is open.
     */
    private View currentView;
    private MusicEffectOnlineFragment onlineFragment;
    private MusicMainFragment musicFragment;

    /**
     * Cached volume, pushed into whichever view is shown next. A negative value read from the
     * project is replaced by 100.
     */
    private int volume;
    private boolean mute;

    /**
     * Defaults used until reloadEffectData reads a music clip. loopEnabled is refreshed only for
     * clips whose type code is 1.
     */
    private boolean fadeIn = true;
    private boolean fadeOut = true;
    private boolean loopEnabled = true;

    private ImageView imageView;

    /**
     * Noise removal popup. showNoisePopup toggles between building one and dismissing it.
     */
    private PopupWindow popupWindow;
    /**
     * Stored when a picker opens, because the picker callbacks run later and pass this value on to
     * onMusicPicked.
     */
    private boolean asMainTrack = false;

    private PopupMenu popupMenu;
    private BoardManager boardManager;
    private TitleController titleController;

    /**
     * Shared by the volume bars of all four operation views. Live changes update the shown view
     * and the listener, and the value on release is committed for the matching track.
     */
    private SlenderSeekBar.SeekBarListener seekBarListener =
            new SlenderSeekBar.SeekBarListener() {
                @Override
                public void onProgressChanged(SlenderSeekBar slenderSeekBar, int progress) {
                    // Without a listener, the drag is not mirrored into the view either.
                    if (listener == null) {
                        return;
                    }

                    applyVolume(progress);
                    listener.onVolumeChanged(progress);
                }

                @Override
                public void onStartTrackingTouch(int progress) {

                }

                @Override
                public void onStopTrackingTouch(int progress) {
                    // Only the release commits. A drag from 30 to 80 gives many onVolumeChanged
                    // calls but a single onTrackVolume call with 80.
                    commitVolume(progress);
                }
            };

    public AudioPanel(Context context, BoardManager boardManager, TitleController titleController) {
        super(context);
        this.boardManager = boardManager;
        this.titleController = titleController;
    }

    /**
     * Maps the shown view to the fixed isTrack and index pair the listener expects. Original sound
     * goes as a non-track with index -1, and the other three go as tracks with their own indices.
     * A negative progress, or no view ever shown, commits nothing.
     */
    private void commitVolume(int progress) {
        if (currentView == null || listener == null || progress < 0) {
            return;
        }

        if (currentView == origView) {
            listener.onTrackVolume(false, -1, progress);
        } else if (currentView == bgmView) {
            listener.onTrackVolume(true, 1, progress);
        } else if (currentView == recordView) {
            listener.onTrackVolume(true, 11, progress);
        } else if (currentView == effectView) {
            listener.onTrackVolume(true, 4, progress);
        }
    }

    /**
     * Called by AudioBoardCheckListener when the popup's switch flips. The button argument is not
     * used.
     */
    final void onNoiseToggle(final CompoundButton compoundButton, final boolean noiseEnabled) {
        if (listener != null) {
            listener.onNoiseChanged(noiseEnabled);
        }
    }

    /**
     * Hides the music picker rather than removing it, shows the title again, and detaches the
     * callback so later picker events no longer reach this panel. The content view's context is
     * cast to FragmentActivity, so it must be one.
     */
    private void dismissMusicFragment() {
        if (getContentView() == null) {
            return;
        }

        if (getContentView().getContext() == null) {
            return;
        }

        titleController.setVisible(true);
        ((FragmentActivity) getContentView().getContext()).getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.activity_slide_in_from_bottom,
                        R.anim.activity_slide_out_to_bottom)
                .hide(musicFragment)
                .commitAllowingStateLoss();
        musicFragment.setListener(null);
        musicFragment = null;
    }

    /**
     * Unlike the music picker, the effect picker is removed and the field is cleared, so
     * showMusicEffectPanel builds and adds a new one the next time.
     */
    private void dismissOnlineFragment() {
        if (onlineFragment == null) {
            return;
        }

        titleController.setVisible(true);
        ((FragmentActivity) getContentView().getContext()).getSupportFragmentManager()
                .beginTransaction()
                .remove(onlineFragment)
                .commitAllowingStateLoss();
        onlineFragment.setListener(null);
        onlineFragment = null;
    }

    /**
     * Every show method uses the same order: refresh the cached values from the project, hide the
     * title, build and add the view on first use or else reveal it, then push the cached values
     * and mark the view current. Loading comes first because the values set at the end are read
     * from those fields.
     */
    private void showOrigView() {
        loadClipVolume();
        setTitleVisible(false);
        // The view is built once and kept in the container; later calls only make it visible
        // again.
        if (origView == null) {
            origView = new OrigOperationView(contentView.getContext(), this);
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            // Anchored to the bottom of the container at its own wrapped height.
            params.gravity = Gravity.BOTTOM;
            origView.setVolumeCallback(seekBarListener);
            container.addView(origView, params);
        } else {
            origView.setVisibility(View.VISIBLE);
        }

        origView.setVolume(volume);
        origView.mute(mute);
        currentView = origView;
    }

    private void showBgmView() {
        // Reads volume, fade and loop from the selected music clip. If the selection is not a
        // MusicBean, the values left over from earlier are shown.
        reloadEffectData();
        setTitleVisible(false);
        if (bgmView == null) {
            bgmView = new BgmOperationView(contentView.getContext(), this);
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            bgmView.setVolumeCallback(seekBarListener);
            container.addView(bgmView, params);
        } else {
            bgmView.setVisibility(View.VISIBLE);
        }

        bgmView.setFadeLoopData(fadeIn, fadeOut, loopEnabled);
        bgmView.setVolume(volume);
        // Theme music puts the view into a separate operate state, as decided by isThemeMusic.
        bgmView.setOperateState(isThemeMusic());
        currentView = bgmView;
    }

    private void showRecordView() {
        // Same flow as the music view, but a record gets only fade data and volume, with no loop
        // flag.
        reloadEffectData();
        setTitleVisible(false);

        if (recordView == null) {
            recordView = new RecordOperationView(contentView.getContext(), this);
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            recordView.setVolumeCallback(seekBarListener);
            container.addView(recordView, params);
        } else {
            recordView.setVisibility(View.VISIBLE);
        }

        recordView.setFadeData(fadeIn, fadeOut);
        recordView.setVolume(volume);
        currentView = recordView;
    }

    private void showEffectView() {
        reloadEffectData();
        setTitleVisible(false);
        if (effectView == null) {
            effectView = new EffectOperationView(contentView.getContext(), this);
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            effectView.setVolumeCallback(seekBarListener);
            container.addView(effectView, params);
        } else {
            effectView.setVisibility(View.VISIBLE);
        }

        effectView.setFadeData(fadeIn, fadeOut);
        effectView.setVolume(volume);
        currentView = effectView;
    }

    /**
     * First hides the open view, shows the title and posts the root check, then hides the root and
     * shows the view for the type. The posted check runs after this call returns, when the new
     * view is already visible, so the root stays hidden. A type other than 11 to 14 shows nothing,
     * and then the posted check brings the root back.
     */
    public void showOperationView(int type) {
        prepareOperationView();
        setRootVisible(false);
        if (11 == type) {
            showOrigView();
        } else if (12 == type) {
            showBgmView();
        } else if (13 == type) {
            showRecordView();
        } else if (14 == type) {
            showEffectView();
        }
    }

    /**
     * Dispatches a page id sent by the operation views. Three ids open the original volume dialog
     * and three remove the selected effect. Of the rest, one opens the music picker, one opens the
     * effect picker, two ask the listener to replace and one asks it to restore. Any other id is
     * ignored.
     */
    @Override
    public void onPageChanged(int pageId) {
        if (pageId == 101) {
            new OriginalVolumeDialog((FragmentActivity) getContentView().getContext(), 0).show();
        } else if (pageId == 121) {
            new OriginalVolumeDialog((FragmentActivity) getContentView().getContext(), 0).show();
        } else if (pageId == 131) {
            new OriginalVolumeDialog((FragmentActivity) getContentView().getContext(), 0).show();
        } else if (pageId == 115
                || pageId == 126
                || pageId == 135) {
            AudioEditor.removeSelectedEffect(project, listener);
        } else if (pageId == 114) {
            // Opens the music picker as the main track. The string is passed through unchanged as
            // the picker's source tag.
            showMusicPanel(true, "\u6309\u94ae\u66ff\u6362");
        } else if (pageId == 133) {
            showMusicEffectPanel(true);
        } else if (pageId == 125 || pageId == 134) {
            if (listener != null) {
                listener.onReplace();
            }
        } else if (pageId == 113) {
            if (listener != null) {
                listener.onRestore();
            }
        }
    }

    /**
     * Changes only the value the shown view displays; the project is not touched. Negative values
     * are dropped.
     */
    public void applyVolume(int volume) {
        if (currentView == null || volume < 0) {
            return;
        }

        if (currentView == origView) {
            origView.setVolume(volume);
        } else if (currentView == bgmView) {
            bgmView.setVolume(volume);
        } else if (currentView == recordView) {
            recordView.setVolume(volume);
        } else if (currentView == effectView) {
            effectView.setVolume(volume);
        }
    }

    @Override
    public void setControlsVisible(boolean visible, boolean isRemove) {
        if (listener != null) {
            listener.setControlsVisible(visible, isRemove);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Works as a toggle. If no popup is open, it builds one showing the noise removal state of the
     * selected clip; otherwise it dismisses the open one and clears the field.
     */
    @Override
    public void showNoisePopup(ViewGroup container, int y) {

        // A popup closed some other way fails the isShowing check, so the next call builds a new
        // one instead of dismissing.
        if (popupWindow == null || !popupWindow.isShowing()) {
            int height = DimenUtils.dp2px(64);
            popupWindow = new PopupWindow();

            View contentView = LayoutInflater
                    .from(container.getContext())
                    .inflate(R.layout.editorx_audio_original_remove_noise,
                            container,
                            false);
            Switch switchButton = contentView.findViewById(R.id.switch_remove_noise);
            // A listener must be set here, because its selected clip gives the switch its starting
            // state.
            TimelineItem currClip = listener.getSelectedClip();
            switchButton.setChecked(AudioEditor.isClipNoiseRemoved(project, currClip));
            // Attached after setChecked, so setting the starting state does not fire
            // onNoiseChanged.
            switchButton.setOnCheckedChangeListener(new AudioBoardCheckListener(this));
            popupWindow.setContentView(contentView);
            popupWindow.setHeight(height);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(null);
            // Shown below the given container, moved down by y pixels.
            popupWindow.showAsDropDown(container, 0, y);
        } else {
            popupWindow.dismiss();
            popupWindow = null;
        }


    }

    @Override
    public void add(int kind) {
        if (listener != null) {
            listener.add(kind);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.editorx_audio_board_layout;
    }

    /**
     * Gives an open picker the first chance to use back; if the picker does not handle it, the
     * picker is closed. Either way, back counts as handled while a picker is visible. The music
     * picker is checked before the effect picker.
     */
    public boolean handleBackPressed() {
        if (musicFragment != null && musicFragment.isVisible()) {
            boolean onBackPressed = musicFragment.onBackPressed();
            if (!onBackPressed) {
                dismissMusicFragment();
            }
            return true;
        }

        if (onlineFragment != null && onlineFragment.isVisible()) {
            boolean onBackPressed = onlineFragment.onBackPressed();
            if (!onBackPressed) {
                dismissOnlineFragment();
            }
            return true;
        }

        return false;
    }

    public boolean isOrigShowing() {
        return currentView instanceof OrigOperationView &&
                currentView.getVisibility() == View.VISIBLE;
    }

    /**
     * Acts only when the project, the listener and a VideoClip selection are all present;
     * otherwise volume and mute keep their earlier values. For example, a clip volume of -1 from
     * the project is shown as 100.
     */
    public void loadClipVolume() {
        if (project == null) {
            return;
        }

        if (listener == null) {
            return;
        }

        TimelineItem item = listener.getSelectedClip();
        if (!(item instanceof VideoClip)) {
            return;
        }
        VideoClip clipBean = (VideoClip) item;
        volume = AudioEditor.getClipVolumeByIndex(project, item, clipBean.engineId);
        LogUtilsV2.d("LogClipVolume : mVolume = " + volume + " , clipbean hashCode = " + clipBean.hashCode());
        if (volume < 0) {
            volume = 100;
        }

        mute = AudioEditor.isClipMute(project, clipBean);
    }

    /**
     * Refreshes the cached volume, fades and loop from a selected MusicBean. Any other selection,
     * or a missing project or listener, leaves them unchanged. The clip's type code selects the
     * engine track that is queried.
     */
    public void reloadEffectData() {
        if (project == null) {
            return;
        }

        if (listener == null) {
            return;
        }

        TimelineItem item = listener.getSelectedClip();
        String itemDesc = "null";
        if (item != null) {
            if (item instanceof MusicBean) {
                itemDesc = "musicBean = " + ((MusicBean) item).name;
            } else {
                itemDesc = "not MusicBean";
            }
        }

        LogUtilsV2.d("AudioBoardView : reloadEffectData currSelectedMusic = " + itemDesc);
        if (item == null) {
            return;
        }

        if (!(item instanceof MusicBean)) {
            return;
        }
        MusicBean musicBean = (MusicBean) item;

        int musicIndex = AudioEditor.getClipTypeCode(musicBean);
        volume = AudioEditor.getEffectVolume(project, musicBean.engineId, musicIndex);
        fadeIn = AudioEditor.isEffectFade(project, musicIndex, musicBean.engineId, true);
        fadeOut = AudioEditor.isEffectFade(project, musicIndex, musicBean.engineId, false);
        // Loop is read only for type code 1; for other types the earlier loopEnabled value is
        // kept.
        if (1 == musicIndex) {
            loopEnabled = AudioEditor.isRepeatClip(project, item);
        }

        LogUtilsV2.d("AudioBoardView : reloadEffectData mVolume = " + volume +
                " , mFadeInEnable =  " + fadeIn +
                " , mFadeOutEnable = " + fadeOut +
                " , mIsLoop = " + loopEnabled
        );
        // The clamp comes after the log, so the log shows the raw value from the project.
        if (volume < 0) {
            volume = 100;
        }
    }

    /**
     * Returns the board to its root state. It hides the open view and shows the title at once, but
     * shows the root view only after the current message has been handled. This way, a caller that
     * shows another view right away keeps the root hidden.
     */
    public void prepareOperationView() {
        if (currentView != null) {
            currentView.setVisibility(View.GONE);
        }

        setTitleVisible(true);

        getContentView().post(new Runnable() {
            @Override
            public void run() {
                if (currentView == null || currentView.getVisibility() != View.VISIBLE) {
                    setRootVisible(true);
                    // The multi-layer hint is recomputed from the project each time the root comes
                    // back.
                    setMultiLayerHint(AudioEditor.hasMultipleLayers(project));
                }
            }
        });
    }

    public void refreshTitleVisibility() {
        if (titleController != null) {
            // The title is visible exactly when no operation view is visible.
            setTitleVisible(currentView == null || currentView.getVisibility() != View.VISIBLE);
        }
    }

    /**
     * Rereads the project and pushes fade data, plus loop for music, into the open view. The
     * volume is reread too but is not pushed.
     */
    public void refreshFadeState() {
        reloadEffectData();
        if (currentView instanceof BgmOperationView) {
            BgmOperationView bgmOperationView = (BgmOperationView) currentView;
            bgmOperationView.setFadeLoopData(fadeIn, fadeOut, loopEnabled);
        } else if (currentView instanceof RecordOperationView) {
            RecordOperationView recordOperationView = (RecordOperationView) currentView;
            recordOperationView.setFadeData(fadeIn, fadeOut);
        } else if (currentView instanceof EffectOperationView) {
            ((EffectOperationView) currentView).setFadeData(fadeIn, fadeOut);
        }
    }

    /**
     * Pauses playback, returns to the root state, and then tells the listener to go back.
     */
    @Override
    public void onBoardReady() {
        notifyBeforeAction();
        prepareOperationView();
        if (listener != null) {
            listener.onBack();
        }
    }

    public boolean isCurrentHidden() {
        return currentView == null || currentView.getVisibility() != View.VISIBLE;
    }

    /**
     * Returns false when there is no listener or the selection is not a MusicBean.
     */
    public boolean isThemeMusic() {
        if (listener != null) {
            if (listener.getSelectedClip() instanceof MusicBean) {
                MusicBean clip = (MusicBean) listener.getSelectedClip();
                if (MusicBean.MusicKind.THEME_MUSIC == clip.musicKind) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onMute() {
        if (listener != null) {
            listener.onMute();
        }
    }

    @Override
    public void notifyBeforeAction() {
        if (project != null) {
            // Playback is paused here before a picker opens, a board changes or the panel resets.
            project.getStatus().getPlayer().pause();
        }
    }

    /**
     * Opens another board for the selection. Only the change voice board is opened with the fixed
     * argument 2 instead of the selected clip. Nothing happens if the type, board manager or
     * listener is missing.
     */
    @Override
    public void onBoardTypeChanged(BoardType type) {
        if (type == null || boardManager == null || listener == null) {
            return;
        }

        if (type == BoardType.AUDIO_ORIGINAL_CHANGE_VOICE) {
            boardManager.showBoard(type, 2);
            return;
        }
        boardManager.showBoard(type, listener.getSelectedClip());
    }

    public void setProject(EngineProject project) {
        this.project = project;
        // Also updates the root view's multi-layer state, which does nothing if onCreate has not
        // yet found the root view.
        setMultiLayer(AudioEditor.hasMultipleLayers(project));
    }

    /**
     * If a picker is already held, it is only shown again. Otherwise one is created through
     * ARouter, its callbacks are wired, and it is added to the music container. asMainTrack is
     * stored first, so the callback uses the value from the latest call.
     */
    public void showMusicEffectPanel(boolean asMainTrack) {
        this.asMainTrack = asMainTrack;
        notifyBeforeAction();
        titleController.setVisible(false);
        FragmentTransaction ft = null;
        if (onlineFragment == null) {
            onlineFragment = (MusicEffectOnlineFragment) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                    .build("/Explorer/MusicEffectV2")
                    .navigation();
            onlineFragment.setListener(new MusicPickerCallback() {
                @Override
                public void onDismiss() {
                    if (onlineFragment != null) {
                        dismissOnlineFragment();
                    }
                }

                @Override
                public void onMusicSelected(MusicDataItem result) {
                    // The picker closes before the result is checked, so an invalid pick still
                    // closes it. Only an existing file with a non-empty path reaches the listener,
                    // flagged as an effect.
                    dismissOnlineFragment();
                    if (result != null && !TextUtils.isEmpty(result.filePath) && FileUtils.isFileExisted(result.filePath)) {
                        if (listener != null) {
                            listener.onMusicPicked(result, true, AudioPanel.this.asMainTrack);
                        }
                    }
                }

                @Override
                public void onCheckedChanged(boolean checked) {

                }
            });
            ft = ((FragmentActivity) getContentView().getContext()).getSupportFragmentManager().beginTransaction().setCustomAnimations(
                    R.anim.activity_slide_in_from_bottom,
                    R.anim.activity_slide_out_to_bottom
            ).add(R.id.fragment_music_continer, onlineFragment);
        } else {
            ft = ((FragmentActivity) getContentView().getContext()).getSupportFragmentManager().beginTransaction().setCustomAnimations(
                    R.anim.activity_slide_in_from_bottom,
                    R.anim.activity_slide_out_to_bottom
            ).show(onlineFragment);
        }
        ft.commitAllowingStateLoss();
    }

    // The audio board (AudioBoard) calls the panel by these names.

    /** 11 original sound, 12 music, 13 record, 14 sound effect. */
    public void showPanel(int type) {
        showOperationView(type);
    }

    public void showTool(int type) {
        showOperationView(type);
    }

    /** An operation view (original sound, music, record, effect) is open. */
    public boolean isToolShowing() {
        return !isCurrentHidden();
    }

    /** Back to the root view (nothing selected). */
    public void hideTool() {
        // Same path as showDefault: hide the open view and bring the root back.
        prepareOperationView();
    }

    public void showDefault() {
        prepareOperationView();
    }

    public void showMusicLibrary(boolean asMainTrack, String from) {
        showMusicPanel(asMainTrack, from);
    }

    public void showEffectLibrary(boolean asMainTrack) {
        showMusicEffectPanel(asMainTrack);
    }

    /** An operation of the board succeeded: the open view shows the project's values again. */
    public void onOperationDone() {
        refreshFadeState();
    }

    public void setEngineProject(EngineProject project) {
        setProject(project);
    }

    /** The board is shown again: the title follows the open view. */
    public void onBoardResume() {
        refreshTitleVisibility();
    }

    public void setVolume(int volume) {
        // Display only; the project volume is committed by the seek bar release.
        applyVolume(volume);
    }

    public void setMuted(boolean isMute) {
        // Changes only the original sound view's mute display, and only if that view was ever
        // built.
        setOrigMute(isMute);
    }

    public void setRepeat(boolean loop) {
        // Keeps the cached fades and swaps only the loop flag. Nothing changes if the music view
        // was never built.
        setBgmLoop(loop);
    }

    public void setMultipleLayers(boolean multiLayerEnable) {
        setMultiLayer(multiLayerEnable);
    }

    /** Back on the board: an open music or effect picker takes it first. */
    public boolean handleExit() {
        return handleBackPressed();
    }

    /**
     * Both multi-layer setters need onCreate to have run. This one applies the expanded state,
     * while the hint path below calls setExpanded.
     */
    public void setMultiLayer(boolean multiLayerEnable) {
        if (rootView != null) {
            rootView.applyExpandedState(multiLayerEnable);
        }
    }

    public void setMultiLayerHint(boolean showHint) {
        if (rootView != null) {
            rootView.setExpanded(showHint);
        }
    }

    public void setRootVisible(boolean visible) {
        if (rootView != null) {
            rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * titleController must be set. updateState runs after every visibility change.
     */
    public void setTitleVisible(boolean visible) {
        titleController.setVisible(visible);
        titleController.updateState();
    }

    public void setBgmLoop(boolean loop) {
        if (bgmView != null) {
            bgmView.setFadeLoopData(fadeIn, fadeOut, loop);
        }
    }

    public void setOrigMute(boolean isMute) {
        if (origView != null) {
            origView.mute(isMute);
        }
    }

    /**
     * Order matters: the noise popup is closed first, then any visible picker, and then an open
     * operation view is handed to the listener's onBack. Returns false when no picker or operation
     * view was visible, so the caller can handle back itself.
     */
    @Override
    public boolean onBackPressed() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        if (handleBackPressed()) {
            return true;
        }
        if (listener != null && currentView != null && currentView.getVisibility() == View.VISIBLE) {
            listener.onBack();
            return true;
        }
        return false;
    }

    /**
     * Always builds a new music picker and replaces whatever is in the music container with it.
     * The source tag reaches the picker as extra_from.
     */
    public void showMusicPanel(boolean asMainTrack, String from) {
        this.asMainTrack = asMainTrack;
        notifyBeforeAction();
        titleController.setVisible(false);
        musicFragment = (MusicMainFragment) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/Explorer/MusicNewV2")
                .withString("extra_from", from)
                .navigation();
        musicFragment.setListener(new MusicPickerCallback() {
            @Override
            public void onDismiss() {
                if (musicFragment != null) {
                    dismissMusicFragment();
                }
            }

            @Override
            public void onMusicSelected(MusicDataItem result) {
                LogUtilsV2.d(TAG + " : music path = " + result.filePath);
                // Only an existing file with a non-empty path reaches the listener, flagged as not
                // an effect. This callback does not close the picker.
                if (result != null && !TextUtils.isEmpty(result.filePath) && FileUtils.isFileExisted(result.filePath)) {
                    if (listener != null) {
                        listener.onMusicPicked(result, false, AudioPanel.this.asMainTrack);
                    }
                }

            }

            @Override
            public void onCheckedChanged(boolean checked) {

            }
        });

        ((FragmentActivity) getContentView().getContext()).getSupportFragmentManager().beginTransaction().setCustomAnimations(
                R.anim.activity_slide_in_from_bottom,
                R.anim.activity_slide_out_to_bottom
        ).replace(R.id.fragment_music_continer, musicFragment, null).commitAllowingStateLoss();
    }

    /**
     * Finds the container and root view in the inflated layout. It must run before any show
     * method, since those add views to the container.
     */
    @Override
    protected void onCreate() {
        container = contentView.findViewById(R.id.multi_level_container);
        imageView = contentView.findViewById(R.id.imageview);
        rootView = contentView.findViewById(R.id.root_operate_view);

        // The root view's four entry callbacks forward to onCut, onCopy, onDelete and onSplit in
        // that order. The project is read when asked, so later setProject calls are seen.
        rootView.setCallback(new RootOperateView.OperateCallback() {
            @Override
            public void onOriClick() {
                if (listener != null) {
                    listener.onCut();
                }
            }

            @Override
            public void onBgmClick() {
                if (listener != null) {
                    listener.onCopy();
                }
            }

            @Override
            public void onRecordClick() {
                if (listener != null) {
                    listener.onDelete();
                }
            }

            @Override
            public void onEffectClick() {
                if (listener != null) {
                    listener.onSplit();
                }
            }

            @Override
            public EngineProject getProject() {
                return project;
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Implemented by the board's owner. It supplies the selected item and performs every edit this
     * panel asks for.
     */
    public interface Listener {
        void onVolumeChanged(int volume);

        void onTrackVolume(boolean isTrack, int index, int volume);

        void setControlsVisible(boolean visible, boolean isRemove);

        void onMusicPicked(MusicDataItem musicDataItem, boolean isMusicEffect, boolean asMainTrack);

        void add(int kind);

        void onDelete();

        void onSplit();

        void onReplace();

        void onRestore();

        void onBack();

        /**
         * Read on most refreshes. Callers here allow null and check the item's type before use.
         */
        TimelineItem getSelectedClip();

        /**
         * Alias that defaults to getSelectedClip.
         */
        default TimelineItem getSelectedItem() {
            return getSelectedClip();
        }

        void onCopy();

        void onCut();

        void onMute();

        void onNoiseChanged(boolean isRemove);
    }
}

/*
 * Builds the collage editing panel on top of ExpandSelectView. A CollageController created in init
 * performs the edits, while this view handles clicks, dialogs and media picks. Media picked from
 * the tab pages, from a MediaPageState event or from a FileEntry event all go through
 * applyMediaFile, which either replaces the current effect or adds a new one and then points the
 * fake layer at the effect's position. Volume and opacity are edited through lazily built dialogs
 * that are reused. EventBus registration spans onResume to onPause, so picker events only arrive
 * while the panel is resumed.
 */
package com.taltalia.myeditor.editorx.board.effect.collage;

import androidx.fragment.app.FragmentActivity;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.editorx.board.audio.volume.OriginalVolumeDialog;
import com.taltalia.myeditor.editorx.board.effect.BaseEffectController;
import com.taltalia.myeditor.editorx.board.effect.EffectBehaviorLogger;
import com.taltalia.myeditor.editorx.board.effect.ui.ExpandSelectView;
import com.taltalia.myeditor.editorx.board.effect.ui.SimpleIconTextView;
import com.taltalia.myeditor.editorx.board.effect.ui.effectTab.EffectTabView;
import com.taltalia.myeditor.editorx.board.effect.util.EffectAudioUtils;
import com.taltalia.myeditor.editorx.widget.seekbar.SlenderSeekBar;
import com.taltalia.myeditor.editorx.widget.viewpager.ViewPagerHelper;
import com.taltalia.myeditor.explorer.FileEntry;
import com.taltalia.myeditor.media.MediaPageState;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.supertimeline.bean.OverlayBean;
import com.taltalia.myeditor.supertimeline.d.ClipListener;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.latest.LatestData;
import com.weldelix.gallery.model.GRange;
import com.weldelix.gallery.model.MediaModel;
import com.galtafen.framework.timer.ClickBinder;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollageOpView extends ExpandSelectView {

    /**
     * Created once in init and attached to this view; its project is the one used for every audio
     * read and write here.
     */
    private CollageController controller;
    private CollageTabAdapter collagePageAdapter;

    private SimpleIconTextView alphaTextView;
    private OriginalVolumeDialog alphaDialog;
    private OriginalVolumeDialog volumeDialog;
    /**
     * Copy of the current effect taken when an opacity drag starts, handed to dispatchChanged on
     * release so the whole drag is reported against the pre-drag state.
     */
    private EffectDataModel originalModel;

    public CollageOpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CollageOpView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Negative progress is ignored. Otherwise the label shows the value and is marked selected
     * below 10, e.g. 9 is selected and 10 is not.
     */
    private void updateVolumeText(int progress) {
        if (null == volumeView) {
            return;
        }
        if (progress >= 0) {
            volumeView.setTopText(String.valueOf(progress));
            volumeView.setSelected(progress < 10);
        }
    }

    /**
     * Called only from onStopTrackingTouch, so the engine gets one volume write per drag rather
     * than one per move; negative progress is dropped.
     */
    private void applyVolume(int progress) {
        if (controller == null || volumeView == null
                || progress < 0) {
            return;

        }
        EffectAudioUtils.setAudioVolume(
                controller.project,
                getTimelineApi(),
                20,
                progress);

    }

    /**
     * Used by the volume dialog: the label follows every move, while the volume itself is applied
     * only on release.
     */
    public SlenderSeekBar.SeekBarListener volumeListener = new SlenderSeekBar.SeekBarListener() {
        @Override
        public void onProgressChanged(SlenderSeekBar seekBar, int progress) {
            updateVolumeText(progress);
        }

        @Override
        public void onStartTrackingTouch(int progress) {
        }

        @Override
        public void onStopTrackingTouch(int progress) {
            applyVolume(progress);
        }
    };

    /**
     * Reads the stored volume for engineId into the label and shows the volume button only when
     * hasAudio reports audio; the updateVolume flag is not read.
     */
    private void updateEngineValue(String engineId, boolean updateVolume) {
        if (null == project || volumeView == null
                || controller == null || TextUtils.isEmpty(engineId)) {
            return;
        }
            int volume = EffectAudioUtils.getAudioVolumeById(
                    controller.project, getTimelineApi(), 20, engineId);
            volumeView.setTopText(String.valueOf(volume));
            volumeView.setVisibility(EffectAudioUtils.hasAudio(project, getTimelineApi(), 20)
                    ? VISIBLE
                    : GONE);

    }

    private void initTabListener() {
        setTabListener(new EffectTabView.TabListener() {
            @Override
            public void onStoreClick() {
            }

            @Override
            public void onChooseFinish() {
                // Refreshes the cached group and its state for the controller's group id, then
                // snapshots the current effect into dataModelCopy before returning to the
                // secondary view.
                project.getGroupApi().refreshGroupCache(String.valueOf(getController().getGroupId()));
                project.getGroupApi().refreshGroupState(String.valueOf(getController().getGroupId()));
                CollageOpView.this.dataModelCopy = getController().copyCurrentEffect();
                CollageOpView.this.onSecondaryBack();
            }
        });
    }

    private void showVolumeDialog() {
        if (controller == null) {
            return;
        }
        // The dialog is built on the first call and reused; each show reloads the current volume,
        // so a change made elsewhere is reflected.
        if (volumeDialog == null) {
            volumeDialog = new OriginalVolumeDialog((FragmentActivity) getContext(), 0);
            volumeDialog.setVolumeCallback(volumeListener);
        }
        volumeDialog.setVolume(EffectAudioUtils.getAudioVolume(controller.project, getTimelineApi(), 20));
        volumeDialog.show();
    }

    private void showAlphaDialog() {
        if (controller == null) {
            return;
        }
        if (alphaDialog == null) {
            // Same dialog class as volume, but capped at 100 and retitled; its listener edits
            // alphaOverlay directly instead of using volumeListener.
            alphaDialog = new OriginalVolumeDialog((FragmentActivity) getContext(), 0);
            alphaDialog.setMaxProgress(100);
            alphaDialog.setTitle(getContext().getString(R.string.xiaoying_str_collage_alpha_change));
            alphaDialog.setVolumeCallback(new SlenderSeekBar.SeekBarListener() {
                @Override
                public void onStartTrackingTouch(int progress) {
                    // Snapshot before the first move so the release can pass the untouched model.
                    originalModel = getController().copyCurrentEffect();
                }

                @Override
                public void onProgressChanged(SlenderSeekBar seekBar, int progress) {
                    // Each move writes the value and dispatches with null, giving a live preview
                    // without recording a change.
                    getController().getCurrentEffect().alphaOverlay = progress;
                    controller.dispatchChanged(null);
                    updateAlphaText();
                }

                @Override
                public void onStopTrackingTouch(int progress) {
                    // Commits the drag, passing the snapshot taken at touch start.
                    controller.dispatchChanged(originalModel);
                }
            });
        }
        // Opens at the effect's current opacity, which loadAlphaOverlay keeps in step with the
        // project.
        alphaDialog.setVolume(getController().getCurrentEffect().alphaOverlay);
        alphaDialog.show();
    }

    private void updateAlphaText() {
        // 更新透明度的值
        if (null == project || getController() == null
                || getController().getCurrentEffect() == null) {
            return;
        }
        // Label shows the working effect's alphaOverlay as a plain number.
        alphaTextView.setTopText(String.valueOf(getController().getCurrentEffect().alphaOverlay));
    }

    /**
     * 工程读取，获取不透明度的数值
     */
    private void loadAlphaOverlay() {
        if (getController() == null
                || getController().getCurrentEffect() == null
                || TextUtils.isEmpty(getController().getCurrentEffect().getUniqueId())) {
            return;
        }
        // Looks the effect up in the project by unique id and group id and copies its stored
        // alphaOverlay onto the working copy, so label and dialog start from the saved value; an
        // unknown effect leaves both as they were.
        EffectDataModel modelCurrent = project.getEffectApi()
                .findEffect(getController().getCurrentEffect().getUniqueId(), getController().getCurrentEffect().groupId);
        if (modelCurrent == null) {
            return;
        }
        getController().getCurrentEffect().alphaOverlay = modelCurrent.alphaOverlay;
        updateAlphaText();
    }

    /**
     * Opens the opacity dialog and logs the tab click.
     */
    final void onOpacityClick(View view) {
        showAlphaDialog();
        EffectBehaviorLogger.recordPipTabClick("不透明度");
    }

    private void init() {
        // The controller's callback passes a unique id, which is routed to updateEngineValue to
        // refresh the volume label.
        controller = new CollageController(boardManager, (uniqueId, needUpdate) -> updateEngineValue(uniqueId, needUpdate));
        controller.attachView(this);
        initTabListener();

        // The store entry is hidden, while mix mode and image cut are made visible for collages.
        effectTabView.setStoreVisible(false);
        mixModelView.setVisibility(View.VISIBLE);
        imageCutView.setVisibility(View.VISIBLE);

        // ClickBinder delivers the view as Object, so each callback casts it back before handling.
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onEvent(Object view) {
                onClick((View)view);
            }

            public void onClick(View view) {
                showVolumeDialog();
                EffectBehaviorLogger.recordPipTabClick("音量");
            }
        }, volumeView);

        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onEvent(Object view) {
                onClick((View)view);
            }

            public void onClick(View view) {
                // Opens the image cut board for the current effect.
                boardManager.showBoard(BoardType.EFFECT_COLLAGE_IMAGE_CUT, getController().getCurrentEffect());
                EffectBehaviorLogger.recordPipTabClick("抠像");
            }
        }, imageCutView);

        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onEvent(Object view) {
                onClick((View)view);
            }

            public void onClick(View view) {
                if (boardManager != null) {
                    // Opens the mix mode board for the current effect, only when a board manager
                    // exists.
                    boardManager.showBoard(BoardType.EFFECT_PIP_MIX, getController().getCurrentEffect());
                }

                EffectBehaviorLogger.recordPipTabClick("混合模式");
            }
        }, mixModelView);

        alphaTextView = findViewById(R.id.sitv_alpha);
        alphaTextView.setVisibility(VISIBLE);
        alphaTextView.setSelected(true);
        // Opacity clicks go through CollageOpViewListener rather than an inline callback.
        ClickBinder.bind(new CollageOpViewListener(this), alphaTextView);
    }

    /**
     * Shared path for every media pick: fitMode and srcRange are passed to the controller
     * unchanged, and cloudInfo is not read here.
     */
    public void applyMediaFile(String path, int fitMode,
                               VeRange srcRange, LatestData cloudInfo,
                               boolean hasAnimation) {
        // A blank or missing path shows a toast and returns before the adapter is touched.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            ToastUtils.show(getContext(), "File is not exist", Toast.LENGTH_SHORT);
            return;
        }
        // In replace mode the new media reuses the current effect's scale and rotate state, so it
        // keeps its position; the fake layer is retargeted only if the add succeeds and no key
        // frame is being edited.
        if (this.controller.isReplacing()) {
            if (controller.addMediaWithState(
                    path, controller.getCurrentEffect().getScaleRotateViewState(),
                    fitMode, srcRange, hasAnimation)) {
                if (!keyFrameHelper.isKeyFrameEditing()) {
                    fakeLayer.setTarget(controller.getCurrentEffect().getScaleRotateViewState().mEffectPosInfo);
                }
            }


        } else {
            // On failure the adapter's selected path is cleared so no item stays highlighted.
            if (!this.controller.addMedia(path, fitMode, srcRange, hasAnimation)) {
                collagePageAdapter.setSelectedPath("");
            } else {

                fakeLayer.setTarget(controller.getCurrentEffect().getScaleRotateViewState().mEffectPosInfo);

            }

        }
        // Runs after either branch, whether or not the add worked.
        collagePageAdapter.stopViews();
        collagePageAdapter.refreshLatestView();
    }

    @Override
    protected void onEditClick() {
        // Seeks to the range start, shows the chooser, hides the second view and puts the
        // controller in replace mode, so the next applyMediaFile replaces instead of adding.
        seekToRangeStart();
        setChooseViewShow(true);
        setSecondViewShow(false);
        getController().startReplace();
        EffectBehaviorLogger.recordPipTabClick("更换");
    }

    @Override
    protected void onCopyClick() {
        controller.duplicateEffect();
        EffectBehaviorLogger.recordPipTabClick("复制");
        // Trims the overlay from getCurrentPopbean with right alignment after duplicating.
        trimOverlay(getCurrentPopbean(), false, ClipListener.ClipAlignment.Right);
    }

    @Override
    protected void onDeleteClick() {
        // Deactivates the controller before deleting, then closes the board.
        controller.setActive(false);
        controller.deleteEffect();
        EffectBehaviorLogger.recordPipTabClick("删除");
        finish();
    }

    @Override
    protected void onKeyFrameClick() {
        super.onKeyFrameClick();
        EffectBehaviorLogger.recordPipTabClick("关键帧");
    }

    @Override
    protected BoardType getBoardType() {
        return BoardType.EFFECT_COLLAGE;
    }

    @Override
    protected ViewPagerHelper.ViewPagerAdapter createPageAdapter(Context context) {
        // Built once and reused. Selecting an item applies it with fit mode 0 and range (0, 0),
        // while an item action uses fit mode 1 and range (0, selectIndex).
        if (collagePageAdapter == null) {
            collagePageAdapter = new CollageTabAdapter(this, context);
            collagePageAdapter.setCallback(new CollageTabAdapter.TabItemCallback() {
                @Override
                public void onItemSelected(String path, LatestData data, int pageIndex) {
                    applyMediaFile(path, 0, new VeRange(0, 0),
                            data, false);
                }

                @Override
                public void onItemAction(String filePath, LatestData itemCloudData, int selectIndex) {
                    applyMediaFile(filePath, 1,
                            new VeRange(0, selectIndex),
                            itemCloudData, false);
                }
            });
        }
        return collagePageAdapter;
    }

    @Override
    protected TemplateType getTemplateModel() {
        return TemplateType.LOCAL_COLLAGE;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MediaPageState event) {
        // Only the first chosen media is applied; an empty or null list is ignored.
        List<MediaModel> listChoose = event.getMediaList();
        if (listChoose == null || listChoose.isEmpty()) {
            return;
        }
        MediaModel fileInfo = listChoose.get(0);
        // Collapses the drawer first when the panel is expanded.
        if (isExpanded() && drawer != null) {
            drawer.toggle(getContext(), isExpanded());
        }

        collagePageAdapter.setSelectedPath(fileInfo.getFilePath());
        int fitType = 0;
        // Page index 8 gives fit mode 1; 6 and every other index give 0.
        if (event.getPageIndex() == 6) {
            fitType = 0;
        } else if (event.getPageIndex() == 8) {
            fitType = 1;
        }

        GRange srcRange = fileInfo.getRangeInFile();
        //srcRange == null，exception is null pointer.
        VeRange veRange;
        // Without a range the whole file is used, e.g. a duration of 5000 becomes VeRange(0,
        // 5000); otherwise the range's left value and length are used.
        if (srcRange == null) {
            veRange = new VeRange(0, (int) fileInfo.getDuration());
        } else {
            veRange = new VeRange(fileInfo.getRangeInFile().getLeftValue(), fileInfo.getRangeInFile().getLength());
        }

        // No cloud info is passed and hasAnimation is true for media-page picks.
        applyMediaFile(fileInfo.getFilePath(), fitType,
                veRange, null, true);
        collagePageAdapter.refreshViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileChooseEvent(FileEntry entry) {
        if (isExpanded() && drawer != null) {
            drawer.toggle(getContext(), isExpanded());
        }
        collagePageAdapter.setSelectedPath(entry.getFilePath());

        // Files from the chooser use fit mode 0, range (0, 0) and hasAnimation true.
        applyMediaFile(entry.getFilePath(), 0, new VeRange(0, 0), null, true);
        collagePageAdapter.refreshViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume so events stop while paused.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the fake layer mode, registers for events, then reloads the saved opacity on every
        // resume.
        getFakeLayerApi().setMode(FakeLayerApi.FakeLayerMode.DELETE_FLIP_SCALE);
        EventBus.getDefault().register(this);

        loadAlphaOverlay();
    }

    @Override
    public void setPopBean(OverlayBean bean) {
        super.setPopBean(bean);
        // Needs a bean; refreshes the volume label for its engine id and the opacity label.
        if (volumeView == null || controller == null || bean == null) {
            return;
        }
        updateEngineValue(bean.engineId, false);
        updateAlphaText();
    }

    @Override
    public void setSecondViewShow(boolean showFlag) {
        super.setSecondViewShow(showFlag);
        // Volume visibility is only rechecked when the second view is shown.
        if (showFlag && volumeView != null && project != null) {
                volumeView.setVisibility(EffectAudioUtils.hasAudio(project, getTimelineApi(), 20)
                        ? VISIBLE
                        : GONE);

        }
    }

    /**
     * Exposes the collage controller to the base class as BaseEffectController.
     */
    @Override
    public BaseEffectController getController() {
        return controller;
    }

    @Override
    public ViewGroup getMainLayout() {
        // The panel itself serves as the main layout.
        return this;
    }

    @Override
    public BoardManager getTabHelper() {
        return boardManager;
    }

    /**
     * Returns null until createPageAdapter has run.
     */
    public CollageTabAdapter getCollagePageAdapter() {
        return collagePageAdapter;
    }
}

/*
 * A picture-in-picture collage editing panel. It hosts an embedded gallery fragment and passes
 * each chosen media file to applyMedia. applyMedia either replaces the current effect, keeping its
 * scale and rotate state, or adds a new one through CollageController. The panel also offers
 * volume and opacity dialogs, edit, copy, delete and keyframe actions, and it takes media picks
 * from EventBus events. It is registered on the bus only between onResume and onPause. The
 * controller, backupModel and savedModel hold the effect state that these paths share.
 */
package com.taltalia.myeditor.editorx.board.effect.collage;

import androidx.fragment.app.FragmentActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.myeditor.AppNameHelper;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.app.config.AppConfig;
import com.taltalia.myeditor.common.CommonConfigure;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.board.audio.volume.OriginalVolumeDialog;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.editorx.board.effect.BaseEffectController;
import com.taltalia.myeditor.editorx.board.effect.EffectBehaviorLogger;
import com.taltalia.myeditor.editorx.board.effect.ui.ExpandCollageView;
import com.taltalia.myeditor.editorx.board.effect.ui.SimpleIconTextView;
import com.taltalia.myeditor.editorx.board.effect.ui.effectTab.EffectTabView;
import com.taltalia.myeditor.editorx.board.effect.util.EffectAudioUtils;
import com.taltalia.myeditor.editorx.board.timeline.TimelineBoardView;
import com.taltalia.myeditor.editorx.controller.progress.MiniProgressController;
import com.taltalia.myeditor.editorx.controller.vip.VipController;
import com.taltalia.myeditor.editorx.widget.seekbar.SlenderSeekBar;
import com.taltalia.myeditor.editorx.widget.viewpager.EffectViewPager;
import com.taltalia.myeditor.explorer.FileEntry;
import com.taltalia.myeditor.media.MediaPageState;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.supertimeline.bean.OverlayBean;
import com.taltalia.myeditor.supertimeline.d.ClipListener;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.latest.LatestData;
import com.weldelix.eeyeful.template.model.EeyeFulTempInfo;
import com.weldelix.gallery.GalleryCollageFragment;
import com.weldelix.gallery.GalleryConfig;
import com.weldelix.gallery.GalleryManager;
import com.weldelix.gallery.eeyeful.purchase.EyefulPurchaseCheck;
import com.weldelix.gallery.model.GRange;
import com.weldelix.gallery.model.MediaModel;
import com.galtafen.framework.VersionInfo;
import com.galtafen.framework.timer.ClickBinder;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class CollageOpView2 extends ExpandCollageView {

    /**
     * Only the six-argument constructor creates this. The two layout-inflation constructors leave
     * it null, which is why most methods check it for null before use.
     */
    private CollageController controller;

    /**
     * Created on first use and then reused. Its value is re-read from the project each time it is
     * shown.
     */
    private OriginalVolumeDialog volumeDialog;

    /**
     * A second OriginalVolumeDialog, used as an opacity slider from 0 to 100 rather than for
     * volume.
     */
    private OriginalVolumeDialog alphaDialog;

    private SimpleIconTextView alphaText;

    /**
     * A snapshot of the current effect taken when an opacity drag starts. It is passed to
     * dispatchChanged when the drag ends, so the whole drag is reported once together with its
     * pre-drag state.
     */
    private EffectDataModel savedModel;
    private GalleryCollageFragment mediaFragment;

    public CollageOpView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CollageOpView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CollageOpView2(Context context, BoardManager boardController,
                          TimelineBoardView timelineBoardView, FakeLayerApi fakeLayerApi,
                          VipController vipController, MiniProgressController progressController) {
        super(context, timelineBoardView, fakeLayerApi, boardController,
                vipController, progressController);
        // The controller calls back into applyFilePath with an effect id, so the volume button
        // follows the selected effect. It must exist before init runs, because init binds handlers
        // that reach it through getController.
        controller = new CollageController(boardController,
                (uniqueId, needUpdate) -> applyFilePath(uniqueId, needUpdate));
        controller.attachView(this);
        this.fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.DELETE_FLIP_SCALE);
        init();
    }

    public SlenderSeekBar.SeekBarListener volumeCallback = new SlenderSeekBar.SeekBarListener() {

        @Override
        public void onStartTrackingTouch(int value) {
        }

        // The project volume is written only when the finger lifts. Moves in between only update
        // the label, which avoids one project write per slider step.
        @Override
        public void onStopTrackingTouch(int value) {
            applyVolume(value);
        }

        @Override
        public void onProgressChanged(SlenderSeekBar seekBar, int volume) {
            updateVolumeText(volume);
        }
    };

    /**
     * Negative values are ignored. The button shows as selected when the volume is below 10, so 5
     * selects it and 10 does not.
     */
    private void updateVolumeText(int volume) {
        if (volumeButton != null && volume >= 0) {
            volumeButton.setTopText(String.valueOf(volume));
            volumeButton.setSelected(volume < 10);
        }
    }

    private void applyVolume(int value) {
        if (controller != null && volumeButton != null && value >= 0) {
            EffectAudioUtils.setAudioVolume(
                    controller.projectApi, getTimelineApi(), 20, value);
        }
    }

    /**
     * Reads the stored volume for the given effect id and shows the button only when the timeline
     * has audio for type 20. An empty id leaves the button unchanged.
     */
    private void applyFilePath(String uniqueId, boolean b) {
        if (projectApi != null && volumeButton != null && controller != null
                && !TextUtils.isEmpty(uniqueId)) {
            int volume = EffectAudioUtils.getAudioVolumeById(
                    controller.projectApi, getTimelineApi(), 20, uniqueId);
            volumeButton.setTopText(String.valueOf(volume));
            volumeButton.setVisibility(EffectAudioUtils.hasAudio(
                    projectApi, getTimelineApi(), 20) ? View.VISIBLE : View.GONE);
        }
    }

    private void initTabListener() {
        setTabListener(new EffectTabView.TabListener() {
            @Override
            public void onStoreClick() {
            }

            // Refreshes and notifies the effect's group before taking a new backup copy and
            // leaving. The gallery's onDone callback runs the same sequence.
            @Override
            public void onChooseFinish() {
                projectApi.getGroupApi().refreshGroup(String.valueOf(getController().getGroupId()));
                projectApi.getGroupApi().notifyGroupUpdated(String.valueOf(getController().getGroupId()));
                backupModel = getController().copyCurrentEffect();
                handleBackNavigation();
            }
        });
    }

    private void showVolumeDialog() {
        if (controller == null) {
            return;
        }
        if (volumeDialog == null) {
            volumeDialog = new OriginalVolumeDialog((FragmentActivity) getContext(), 0);
            volumeDialog.setVolumeCallback(volumeCallback);
        }
        // Re-read on every show, so a reused dialog never shows a stale volume.
        volumeDialog.setVolume(EffectAudioUtils.getAudioVolume(
                controller.projectApi, getTimelineApi(), 20));
        volumeDialog.show();
    }

    final void onAlphaClick(View view) {
        showAlphaDialog();
        EffectBehaviorLogger.recordPipTabClick("不透明度");
    }

    private void showAlphaDialog() {
        if (controller == null) {
            return;
        }
        if (alphaDialog == null) {
            alphaDialog = new OriginalVolumeDialog((FragmentActivity) getContext(), 0);
            alphaDialog.setMaxProgress(100);
            alphaDialog.setTitle(getContext().getString(R.string.xiaoying_str_collage_alpha_change));
            // While dragging, each progress step writes alphaOverlay straight into the current
            // effect and dispatches with a null earlier state for live preview. The snapshot from
            // the drag start is sent only once, on release.
            alphaDialog.setVolumeCallback(new SlenderSeekBar.SeekBarListener() {
                @Override
                public void onProgressChanged(SlenderSeekBar seekBar, int progress) {
                    getController().getCurrentEffect().alphaOverlay = progress;
                    controller.dispatchChanged(null);
                    updateAlphaText();
                }

                @Override
                public void onStartTrackingTouch(int position) {
                    savedModel = getController().copyCurrentEffect();
                }

                @Override
                public void onStopTrackingTouch(int position) {
                    controller.dispatchChanged(savedModel);
                }
            });
        }
        alphaDialog.setVolume(getController().getCurrentEffect().alphaOverlay);
        alphaDialog.show();
    }

    private void updateAlphaText() {
        // alphaText is set in init, so only the project, controller and current effect are checked
        // here.
        if (projectApi == null || getController() == null || getController().getCurrentEffect() == null) {
            return;
        }
        alphaText.setTopText(String.valueOf(getController().getCurrentEffect().alphaOverlay));
    }

    /**
     * Pulls alphaOverlay from the project's stored copy of the current effect, found by uniqueId
     * and groupId. If the id is empty or no stored copy is found, the in-memory value and the
     * label are left as they are.
     */
    private void refreshAlphaFromModel() {
        if (getController() == null || getController().getCurrentEffect() == null || TextUtils.isEmpty(
                getController().getCurrentEffect().getUniqueId())) {
            return;
        }
        EffectDataModel model = projectApi.getEffectApi()
                .findEffect(getController().getCurrentEffect().getUniqueId(), getController().getCurrentEffect().groupId);
        if (model == null) {
            return;
        }
        getController().getCurrentEffect().alphaOverlay = model.alphaOverlay;
        updateAlphaText();
    }

    /**
     * Builds the gallery configuration and stores it in the GalleryManager singleton. init calls
     * this before it creates the fragment, so the fragment starts with these settings.
     */
    private void launchGallery() {
        int canShowCamera = AppConfig.getInstance().getCameraMode();
        // Camera mode is forced to 0 when the app state reports China, whatever AppConfig says.
        if (AppStateModel.getInstance().isInChina()) {
            canShowCamera = 0;
        }

        int selectCount = AppConfig.getInstance().getMultiSelectMode();
        // Multi-select is forced to 0 in China and in lite or trial builds. Selection is also
        // fixed to exactly one item by the max and min settings below.
        if (AppStateModel.getInstance().isInChina()
                || VersionInfo.getInstance().isLiteVersion()
                || VersionInfo.getInstance().isTrialVersion()) {
            selectCount = 0;
        }

        GalleryConfig galleryConfig = new GalleryConfig.GalleryConfigBuilder()
                .withCountryCode(AppStateModel.getInstance().getCountryCode())
                .withShowBackButton(false)

                .withShowMode(0)
                .withMaxSelect(1)//限制最大图片选择
                .withMinSelect(1)//限制最小图片选择
                .withShowTabs(false)
                .withShowPreview(false)
                .withShowVideoCut(false)
                .withTipText(CommonConfigure.getIns().APP_DATA_DCIM_PATH)
                .withPageTitle("/" + Environment.DIRECTORY_DCIM + "/" + AppNameHelper.getAppName(VivaBaseApplication.getInstance()) + "/")
                .withDoneText("/" + Environment.DIRECTORY_DCIM + "/" + AppNameHelper.getAppName(VivaBaseApplication.getInstance()) + "/exportImage/")
                .withCameraVideoPath("DCIM/VideoCamera/")
                .withHintText(CommonConfigure.getIns().APP_PRIVATE_ROOT_PATH + "eeyeful" + File.separator)
                .withGalleryType(GalleryConfig.GalleryType.GALLERY_TYPE_COLLAGE)

                .withWatermarkFree(true)
                .withEnableWatermark(true)
                .withKeepAspect(true)
                .withShowPhoto(AppConfig.getInstance().getPhotoMode())
                .withShowCamera(canShowCamera)
                .withShowAudio(AppConfig.getInstance().getAudioMode())
                .withMultiSelect(selectCount)
                .withShowCrop(AppConfig.getInstance().getCropMode())
                .build();

        GalleryManager.getInstance().setConfig(galleryConfig);
    }

    /**
     * Relies on tabView, the buttons, expandLayout and the view found by R.id.sitv_alpha already
     * existing after the superclass constructor. Each handler logs a fixed tab-click label after
     * its action.
     */
    private void init() {
        initTabListener();
        tabView.setStoreVisible(false);
        mixModelButton.setVisibility(VISIBLE);
        imageCutButton.setVisibility(View.VISIBLE);
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onClick(Object v) {
                showVolumeDialog();
                EffectBehaviorLogger.recordPipTabClick("音量");
            }
        }, new View[]{volumeButton});

        ClickBinder.bind(c -> {
            // Opens the image-cut board for the current effect. Unlike the mix-mode handler, it
            // does not check boardController for null.
            boardController.showBoard(BoardType.EFFECT_COLLAGE_IMAGE_CUT, getController().getCurrentEffect());
            EffectBehaviorLogger.recordPipTabClick("抠像");
        }, new View[]{imageCutButton});

        ClickBinder.bind(c -> {
            if (boardController != null) {
                boardController.showBoard(BoardType.EFFECT_PIP_MIX, getController().getCurrentEffect());
            }
            EffectBehaviorLogger.recordPipTabClick("混合模式");
        }, new View[]{mixModelButton});


        alphaText = findViewById(R.id.sitv_alpha);
        alphaText.setVisibility(View.VISIBLE);
        alphaText.setSelected(true);
        ClickBinder.bind(new CollageOpView2Listener(this), new View[]{alphaText});

        if (getContext() instanceof FragmentActivity) {
            // The fragment is created only once. Later calls reuse the existing instance.
            if (mediaFragment == null) {
                launchGallery();

                mediaFragment = new GalleryCollageFragment();
                mediaFragment.setCallback(new GalleryCollageFragment.MediaSelectCallback() {
                    @Override
                    public void onSelected(MediaModel mediaModel, List<EeyeFulTempInfo> listEeyeFilter) {
                        // Maps the gallery's source type to the engine's. Gallery type 0 becomes
                        // 1, with a trim range from 0 to the media duration. Type 1 becomes 0 and
                        // keeps the empty range 0..0. Type 2 stays 2, and any other value falls
                        // back to 0.
                        VeRange veRangeInTrim = new VeRange(0, 0);
                        int nSourceType = 0;
                        if (mediaModel.getSourceType() == 0) {
                            veRangeInTrim = new VeRange(0, (int) mediaModel.getDuration());
                            nSourceType = 1;
                        } else if (mediaModel.getSourceType() == 1) {
                            nSourceType = 0;
                        } else if (mediaModel.getSourceType() == 2) {
                            nSourceType = 2;
                        }
                        // Purchase info for the selected filters is written to eyeful_info.txt in
                        // the project directory before the media is applied.
                        EyefulPurchaseCheck.INSTANCE.savePurchaseInfo(listEeyeFilter,
                                projectApi.getProjectDir() + File.separator + "eyeful_info.txt");
                        applyMedia(mediaModel.getFilePath(),
                                nSourceType, veRangeInTrim, null, false);
                    }

                    @Override
                    public void onDone() {
                        projectApi.getGroupApi().refreshGroup(String.valueOf(getController().getGroupId()));
                        projectApi.getGroupApi().notifyGroupUpdated(String.valueOf(getController().getGroupId()));
                        backupModel = getController().copyCurrentEffect();
                        handleBackNavigation();
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling from the gallery behaves like pressing back on this panel.
                        CollageOpView2.this.onBackPressed();
                    }
                });
            }
            // commitAllowingStateLoss lets the add go through after the activity state is saved.
            // Any exception is printed and swallowed, so the panel can end up without a media
            // list.
            try {
                ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction()
                        .add(R.id.fl_media_container, mediaFragment, "").commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) expandLayout.getLayoutParams();
    }

    /**
     * A missing or empty path only shows a toast. When a current effect exists, the file replaces
     * it and keeps its scale and rotate state. Otherwise a new effect is added. A failed add or
     * replace returns before the fake layer is retargeted.
     */
    public void applyMedia(String filePath, int sourceType, VeRange veRangeInTrim,
                           LatestData latestData, boolean gifTab) {
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            if (controller.hasCurrentEffect()) {
                if (!controller.addMediaWithState(filePath,
                        controller.getCurrentEffect().getScaleRotateViewState(), sourceType, veRangeInTrim, gifTab)) {
                    return;
                }
                // During keyframe editing, the fake layer keeps its current target after a
                // replace.
                if (keyFrameHelper.isKeyFrameEditing()) {
                    return;
                }
            } else {
                if (!controller.addMedia(filePath, sourceType, veRangeInTrim, gifTab)) {
                    return;
                }
            }
            // After a successful add or replace, the fake layer follows the new effect's position
            // info.
            fakeLayerApi.setTarget(
                    controller.getCurrentEffect().getScaleRotateViewState().mEffectPosInfo);
        } else {
            ToastUtils.show(getContext(), "File is not exist", Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onEditAction() {
        // Shows the media chooser, hides the secondary view and puts the controller into replace
        // mode. The next applyMedia call then goes through the replace branch.
        clampCurrentPosition();
        setChooseViewShow(true);
        setSecondViewShow(false);
        getController().prepareReplace();
        EffectBehaviorLogger.recordPipTabClick("更换");
    }

    @Override
    protected void onCopyAction() {
        controller.duplicateEffect();
        EffectBehaviorLogger.recordPipTabClick("复制");
        // After duplicating, the trim bar is aligned on the right of the current pop bean.
        alignTrimBar(getCurrentPopbean(), false, ClipListener.ClipAlignment.Right);
    }

    @Override
    protected void onDeleteAction() {
        // Selection retention is switched off before deleting, and the panel closes afterwards.
        controller.setKeepSelection(false);
        controller.deleteCurrentEffect();
        EffectBehaviorLogger.recordPipTabClick("删除");

        finish();
    }

    @Override
    protected void onKeyframeAction() {
        super.onKeyframeAction();
        EffectBehaviorLogger.recordPipTabClick("关键帧");
    }

    @Override
    public void clearSelection() {
        super.clearSelection();
        if (mediaFragment != null) {
            mediaFragment.clearSelection();
        }
    }

    @Override
    protected BoardType getBoardType() {
        return BoardType.EFFECT_COLLAGE;
    }

    @Override
    protected EffectViewPager.ViewPagerAdapter createPageAdapter(Context context) {
        return null;
    }

    @Override
    public BaseEffectController getController() {
        return controller;
    }

    @Override
    public BoardManager getTabHelper() {
        return boardController;
    }

    @Override
    public ViewGroup getMainLayout() {
        return this;
    }

    @Override
    protected TemplateType getTemplateModel() {
        return TemplateType.LOCAL_COLLAGE;
    }

    @Override
    public boolean onViewActivityResult(int reqCode, int resultCode, Intent data) {
        // Forwards every activity result to the gallery fragment and returns false.
        mediaFragment.onActivityResult(reqCode, resultCode, data);
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the fragment that init added, using the same state-loss-tolerant commit.
        if (getContext() instanceof FragmentActivity) {
            if (mediaFragment != null) {
                ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction()
                        .remove(mediaFragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Delivered only while registered, between onResume and onPause. Only the first media in the
     * list is used, and an empty or null list is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MediaPageState state) {
        List<MediaModel> mediaModels = state.getMediaList();
        if (mediaModels == null || mediaModels.isEmpty()) {
            return;
        }
        MediaModel media = mediaModels.get(0);
        // An expanded panel is collapsed before the media is applied.
        if (isExpanded() && expandHelper != null) {
            expandHelper.toggleExpand(getContext(), isExpanded());
        }
        // only page index 8 selects source type 1
        int nSourceType = state.getPageIndex() == 6 || state.getPageIndex() != 8 ? 0 : 1;

        // Without a range in the file, the whole clip from 0 to its duration is used. Otherwise
        // the range's left value and length are used.
        GRange range = media.getRangeInFile();
        applyMedia(
                media.getFilePath(), nSourceType,
                range == null ? new VeRange(0, (int) media.getDuration()) :
                        new VeRange(media.getRangeInFile().getLeftValue(), media.getRangeInFile().getLength()),
                null, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileChooseEvent(FileEntry fileEntry) {
        if (isExpanded() && expandHelper != null) {
            expandHelper.toggleExpand(getContext(), isExpanded());
        }
        // Files from the file explorer always use source type 0 and an empty 0..0 range.
        applyMedia(fileEntry.getFilePath(), 0, new VeRange(0, 0), null, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, so bus events reach this view only while it is
        // resumed.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restores the DELETE_FLIP_SCALE fake-layer mode, re-registers on the bus and
        // reloads the stored opacity.
        getFakeLayerApi().setMode(FakeLayerApi.FakeLayerMode.DELETE_FLIP_SCALE);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        refreshAlphaFromModel();
    }

    @Override
    public void setPopBean(OverlayBean popBean) {
        super.setPopBean(popBean);
        if (volumeButton == null || controller == null || popBean == null) {
            return;
        }
        // When a new overlay is selected, the volume label and visibility follow its engine id and
        // the opacity label is refreshed.
        applyFilePath(popBean.engineId, false);
        updateAlphaText();
    }

    @Override
    public void setSecondViewShow(boolean show) {
        super.setSecondViewShow(show);
        // Audio presence is checked again only when the second view is shown. Hiding it leaves the
        // volume button as it was.
        if (show) {
            if (volumeButton != null && projectApi != null) {
                volumeButton.setVisibility(EffectAudioUtils.hasAudio(
                        projectApi, getTimelineApi(), 20) ? View.VISIBLE : View.GONE);
            }
        }
    }
}

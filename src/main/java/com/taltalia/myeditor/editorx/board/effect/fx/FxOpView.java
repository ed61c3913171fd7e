/*
 * Panel for the fx effect board. It owns an FxController and an FxPageAdapter and turns user
 * actions into controller calls. A template picked in the adapter reaches applyFxSelection, which
 * replaces the current effect when one exists and otherwise adds a new one, then records the pick
 * as recent and moves the pages. Volume for group 6 is read and written through EffectAudioUtils,
 * from the volume dialog or when the selected overlay changes. onPause and onResume are forwarded
 * to the controller, so its project listener is attached only while the panel is active.
 */
package com.taltalia.myeditor.editorx.board.effect.fx;

import androidx.fragment.app.FragmentActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.board.audio.volume.OriginalVolumeDialog;
import com.taltalia.myeditor.editorx.board.effect.BaseEffectController;
import com.taltalia.myeditor.editorx.board.effect.EffectBehaviorLogger;
import com.taltalia.myeditor.editorx.board.effect.sticker.StickerSelectListener;
import com.taltalia.myeditor.editorx.board.effect.ui.ExpandSelectView;
import com.taltalia.myeditor.editorx.board.effect.ui.effectTab.EffectTabView;
import com.taltalia.myeditor.editorx.board.effect.util.EffectAudioUtils;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.editorx.board.timeline.TimelineBoardView;
import com.taltalia.myeditor.editorx.controller.progress.MiniProgressController;
import com.taltalia.myeditor.editorx.controller.vip.VipController;
import com.taltalia.myeditor.editorx.iap.dialog.VipUnlockDialog;
import com.taltalia.myeditor.editorx.widget.seekbar.SlenderSeekBar;
import com.taltalia.myeditor.editorx.widget.viewpager.adapter.ViewPagerAdapter;
import com.taltalia.myeditor.module.iap.IapItemType;
import com.taltalia.myeditor.module.iap.VipCode;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.router.templatex.TemplateXRouter;
import com.taltalia.myeditor.supertimeline.bean.OverlayBean;
import com.taltalia.myeditor.supertimeline.d.ClipListener;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.latest.LatestData;
import com.galtafen.framework.timer.ClickBinder;

import java.util.ArrayList;

public class FxOpView extends ExpandSelectView {

    /**
     * Assigned only in the full constructor; the two layout constructors leave it null, which is
     * why several methods check it.
     */
    private FxController controller;

    private FxPageAdapter pageAdapter;

    /**
     * Created by showVolumeDialog on first use and reused on later opens.
     */
    private OriginalVolumeDialog volumeDialog;

    public FxOpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FxOpView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FxOpView(Context context, BoardManager tabHelper, TimelineBoardView timelineBoard, FakeLayerApi fakeLayerApi, VipController vipApi, MiniProgressController miniProgressController) {
        super(context, timelineBoard, fakeLayerApi, tabHelper, vipApi, miniProgressController);
        // The path callback refreshes the volume button for the effect whose path was just
        // replaced.
        controller = new FxController(tabHelper, new FxController.PathChangeListener() {
            @Override
            public void onPathChanged(String path, boolean newAdd) {
                refreshSelectedFx(path, true);
            }
        });
        if (handleView != null && handleView.titleView != null) {
            handleView.titleView.setText(R.string.xiaoying_str_ve_animate_frame_title);
        }
        controller.bindView(this);
        initTabListener();
        // The fx board shows no key-frame button, and onKeyFrameClick matches this by doing
        // nothing.
        keyFrameView.setVisibility(View.GONE);
        initAddButton();
    }

    @Override
    protected void onKeyFrameClick() {

    }

    @Override
    public ViewGroup getMainLayout() {
        return this;
    }

    @Override
    public BoardManager getTabHelper() {
        return boardManager;
    }

    @Override
    public BaseEffectController getController() {
        return controller;
    }

    @Override
    protected BoardType getBoardType() {
        return BoardType.EFFECT_FX;
    }

    @Override
    protected int getDrawerOperate() {
        return 1;
    }

    public FxPageAdapter getFxPageAdapter() {
        return pageAdapter;
    }

    /**
     * Built once and reused, and a template picked on any page goes to applyFxSelection.
     */
    @Override
    protected ViewPagerAdapter createPageAdapter(Context context) {
        if (pageAdapter == null) {
            pageAdapter = new FxPageAdapter(context, this);
            pageAdapter.setStickerSelectListener(new StickerSelectListener() {
                @Override
                public void onStickerSelected(String filePath, LatestData data) {
                    applyFxSelection(filePath, data);
                }
            });
        }
        return pageAdapter;
    }

    /**
     * While dragging, only the label changes. Values under 10 mark the view selected: 9 selects it
     * and 10 does not. Negative progress is ignored.
     */
    private void updateVolumeText(int progress) {
        if (volumeView != null && progress >= 0) {
            volumeView.setTopText(String.valueOf(progress));
            volumeView.setSelected(progress < 10);
        }
    }

    /**
     * Writes the volume to the project for the fx group; it is called only when the drag ends.
     */
    private void applyVolume(int progress) {
        if (controller != null && volumeView != null && progress >= 0) {
            // 6 is the fx effect group
            EffectAudioUtils.setAudioVolume(controller.project, getTimelineApi(), 6, progress);
        }
    }

    /**
     * Set on the volume dialog: the label follows every change, and the project is changed once on
     * release.
     */
    public SlenderSeekBar.SeekBarListener volumeCallback = new SlenderSeekBar.SeekBarListener() {
        @Override
        public void onStartTrackingTouch(int progress) {

        }

        @Override
        public void onProgressChanged(SlenderSeekBar seekBar, int progress) {
            updateVolumeText(progress);
        }

        @Override
        public void onStopTrackingTouch(int progress) {
            applyVolume(progress);
        }
    };

    /**
     * A missing file only shows a toast. With a current effect, the file replaces it and the
     * method returns early; otherwise a new effect is added. In both paths the recent list is
     * updated only on success. Data whose latest flag is false switches to the latest page, and
     * null or latest data switches to the default page.
     */
    private void applyFxSelection(String filePath, LatestData data) {
        if (TextUtils.isEmpty(filePath) || !FileUtils.isFileExisted(filePath)) {
            ToastUtils.show(getContext(), "File is not exist", Toast.LENGTH_SHORT);
        } else {
            ScaleRotateViewState oldState = null;
            if (controller.hasCurrentEffect()) {
                oldState = controller.getEffectModel().getScaleRotateViewState();
                boolean result = controller.replaceEffect(filePath, oldState);
                if (result) {
                    getRecent().addLatest(data);
                    pageAdapter.refreshPages();
                    if (data != null && !data.latest) {
                        pageAdapter.showLatestPage();
                    } else {
                        pageAdapter.showDefaultPage();
                    }
                }
                return;
            } else {
                boolean result = controller.addEffect(filePath);
                if (result) {
                    getRecent().addLatest(data);
                    if (data != null && !data.latest) {
                        pageAdapter.showLatestPage();
                    } else {
                        pageAdapter.showDefaultPage();
                    }
                } else {
                    //reset select state
                    pageAdapter.selectTemplate("");
                }
            }
            // Reached only on the add path, after success or failure, so the default page is shown
            // last even when the latest page was chosen just above.
            pageAdapter.refreshPages();
            pageAdapter.showDefaultPage();
        }

    }

    @Override
    protected TemplateType getTemplateModel() {
        return TemplateType.FX;
    }

    private void initAddButton() {
        addView.setBottomText(R.string.xiaoying_str_fx_add_text);
        addView.setTopImage(R.drawable.editorx_icon_effect_fx_add);
        addView.setVisibility(VISIBLE);
    }

    @Override
    protected void onEditClick() {
        // Seeks to the range start first, then shows the chooser and hides the secondary view, and
        // finally notifies that the effect changed.
        EffectBehaviorLogger.recordFxTabClick2("替换");
        seekToRangeStart();
        setChooseViewShow(true);
        setSecondViewShow(false);
        getController().notifyEffectChanged();
    }

    @Override
    protected void onCopyClick() {
        EffectBehaviorLogger.recordFxTabClick2("复制");
        // The copy is inserted first, and the overlay trim then uses the current pop bean with
        // right alignment.
        controller.copyEffect();
        ClipListener.ClipAlignment align = ClipListener.ClipAlignment.Right;
        trimOverlay(getCurrentPopbean(), false, align);
    }

    @Override
    protected void onAddClick() {
        // Nothing happens without a current effect; its effect path is handed to the template
        // board.
        if (boardManager == null || controller == null || controller.getEffectModel() == null) {
            return;
        }
        EffectBehaviorLogger.recordFxTabClick2("添加特效");
        String effectPath = controller.getEffectModel().getEffectPath();
        openBoardForTemplate(effectPath, BoardType.EFFECT_FX);
    }

    @Override
    protected void onDeleteClick() {
        EffectBehaviorLogger.recordFxTabClick2("删除");
        // Editing is turned off before the effect is deleted and the panel is closed.
        controller.setEditing(false);
        controller.commitChanges();
        finish();
    }

    private void showVolumeDialog() {
        if (controller == null) {
            return;
        }
        // The callback is attached once at creation, while the volume is read again from the
        // project on every open.
        if (volumeDialog == null) {
            volumeDialog = new OriginalVolumeDialog((FragmentActivity) getContext(), 0);
            volumeDialog.setVolumeCallback(volumeCallback);
        }

        int volume = EffectAudioUtils.getAudioVolume(controller.project, getTimelineApi(), 6);
        volumeDialog.setVolume(volume);
        volumeDialog.show();
    }

    private void initTabListener() {
        // Store clicks launch the template package screen with the FX type id, the same id that
        // handleActivityResult matches against requestCode.
        setTabListener(new EffectTabView.TabListener() {
            @Override
            public void onStoreClick() {
                //进入素材商店
                Bundle bundle = new Bundle();
                bundle.putSerializable("MODEL_CODE", TemplateType.FX);
                bundle.putString("TEMPLATE_FROM", "edit_store");
                TemplateXRouter.launchPackage((Activity) getContext(), bundle, TemplateType.FX.getTypeId());
                EditorBehaviorLogger.logMaterialStoreEnter(TemplateType.FX);
            }

            @Override
            public void onChooseFinish() {
                // The choice is committed only when checkVip returns false. Otherwise the callback
                // can show an unlock dialog for a non-VIP user, and that dialog's delete action
                // resets the selection.
                if (vipApi.checkVip(getContext(), new VipController.VipCallback() {
                    @Override
                    public void onResult(boolean isVIP, ArrayList<VipCode> vipCodes) {
                        if (!isVIP) {
                            new VipUnlockDialog(getContext(),
                                    IapItemType.effects.getFrom(),
                                    IapItemType.effects.getTemplate().getId(),
                                    vipApi, new VipUnlockDialog.OnDeleteListener() {
                                @Override
                                public void onDeleteClick() {
                                    resetSelection();
                                }
                            }).createDialog().showAsync();
                        }
                    }
                }, VipCode.VIP_FX)) {

                } else {
                    // Both the current and last group ids are set to the controller's group id as
                    // a string, and a copy of the model is kept in dataModelCopy before going
                    // back.
                    project.getTemplateHolder().setCurrentGroupId(String.valueOf(getController().getGroupId()));
                    project.getTemplateHolder().setLastGroupId(String.valueOf(getController().getGroupId()));
                    dataModelCopy = getController().copyEffectModel();
                    onSecondaryBack();
                }
            }
        });

        // Volume button clicks are logged and then open the volume dialog.
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onClickTarget(Object target) {
                onClick((View) target);
            }

            public void onClick(View v) {
                EffectBehaviorLogger.recordFxTabClick2("音量");
                showVolumeDialog();
            }
        }, volumeView);
    }

    @Override
    public void setSecondViewShow(boolean show) {
        super.setSecondViewShow(show);
        // When the secondary view opens, the volume button shows only if the fx group has audio.
        if (show && project != null && volumeView != null) {
            volumeView.setBottomText(R.string.xiaoying_str_editor_fx_volume_text);
            int visibility = EffectAudioUtils.hasAudio(project,
                    getTimelineApi(), 6) ? VISIBLE : GONE;
            volumeView.setVisibility(visibility);
        }
    }

    /**
     * Shows the stored volume of the effect with this engine id; an empty id or an unbound view
     * skips the refresh.
     */
    private void refreshSelectedFx(String engineId, boolean newAdd) {
        if (project == null || volumeView == null || controller == null) {
            return;
        }
        if (TextUtils.isEmpty(engineId)) {
            return;
        }
        int volume = EffectAudioUtils.getAudioVolumeById(controller.project,
                getTimelineApi(), 6, engineId);
        volumeView.setTopText(String.valueOf(volume));
        int volumeVisibility = EffectAudioUtils.hasAudio(project,
                getTimelineApi(), 6) ? VISIBLE : GONE;
        volumeView.setVisibility(volumeVisibility);

    }

    /**
     * Always returns false. For the FX request code with a non-empty group code, the adapter is
     * told to select its first item and loads that group; the template code may be null.
     */
    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("jdoe", "onActivityResult requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
        if (requestCode == TemplateType.FX.getTypeId()) {
            if (data == null) {
                return false;
            }
            String groupCode = data.getStringExtra("TEMPLATE_GROUP_CODE");
            String loadTtid = data.getStringExtra("TEMPLATE_CODE");
            if (TextUtils.isEmpty(groupCode)) {
                return false;
            }
            pageAdapter.initFirstItem = true;
            setIsInitFirstItem(true);
            pageAdapter.loadTemplate(groupCode, loadTtid, TemplateType.FX);
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (controller != null) {
            controller.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (controller != null) {
            controller.onResume();
        }
    }

    /**
     * Selecting a different overlay refreshes the volume label from that overlay's engine id.
     */
    @Override
    public void setPopBean(OverlayBean overlayBean) {
        super.setPopBean(overlayBean);
        if (volumeView != null && controller != null && overlayBean != null) {
            refreshSelectedFx(overlayBean.engineId, false);
        }
    }
}

/*
 * Panel view for picking and editing timeline stickers. It builds a StickerController for the
 * board, shows the sticker page adapter, and turns panel and button actions into controller calls.
 * A sticker chosen in the page adapter travels through StickerOpViewCallback to
 * handleStickerSelected and applyStickerFile. There the file is checked, and either a new sticker
 * is added or the selected one is updated, before the adapter lists refresh. Confirming the panel
 * first passes a VIP check, then closes the operation group and leaves editing, while pause and
 * resume are forwarded to the controller.
 */
package com.taltalia.myeditor.editorx.board.effect.sticker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.board.effect.BaseEffectController;
import com.taltalia.myeditor.editorx.board.effect.EffectBehaviorLogger;
import com.taltalia.myeditor.editorx.board.effect.ui.ExpandSelectView;
import com.taltalia.myeditor.editorx.board.effect.ui.effectTab.EffectTabView;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.board.timeline.TimelineBoardView;
import com.taltalia.myeditor.editorx.controller.progress.MiniProgressController;
import com.taltalia.myeditor.editorx.controller.vip.VipController;
import com.taltalia.myeditor.editorx.iap.dialog.VipUnlockDialog;
import com.taltalia.myeditor.editorx.widget.viewpager.adapter.ViewPagerAdapter;
import com.taltalia.myeditor.module.iap.IapItemType;
import com.taltalia.myeditor.module.iap.VipCode;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.router.templatex.TemplateXRouter;
import com.taltalia.myeditor.supertimeline.d.ClipListener.ClipAlignment;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.latest.LatestData;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * Panel for choosing and editing stickers on the timeline.
 *
 * This class handles UI interaction and panel management, delegating
 * effect operations to {@link StickerController}.
 */
public class StickerOpView extends ExpandSelectView {
    private StickerController controller;
    public int mode = 1;
    private Disposable disposable;
    /**
     * Created by the first createPageAdapter call and reused after that; it stays null until then.
     */
    private StickerEffectPanel stickerPageAdapter;

    /**
     * The XML constructors skip initialize, so controller stays null; onPause, onResume and
     * onAddClick check for that.
     */
    public StickerOpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StickerOpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerOpView(Context context, BoardManager boardManager,
            TimelineBoardView timelineBoardView, FakeLayerApi fakeLayerApi,
            VipController vipApi, MiniProgressController miniProgressController) {
        super(context, timelineBoardView, fakeLayerApi, boardManager, vipApi,
                miniProgressController);
        // Creates the controller and the tab listener; the fake layer then starts in delete, flip
        // and scale mode.
        initialize(boardManager);
        fakeLayer.setMode(FakeLayerApi.FakeLayerMode.DELETE_FLIP_SCALE);
        initAddButton();
    }

    /**
     * Creates the controller and wires the tab listener:
     *   - store click → open template store for STICKER
     *   - confirm click → check VIP, then close panel
     */
    private void initialize(BoardManager boardManager) {
        controller = new StickerController(boardManager);
        controller.attachView(this);
        setTabListener(new EffectTabView.TabListener() {
            @Override
            public void onStoreClick() {
                // Open the template store for stickers, coming from the editor.
                Bundle args = new Bundle();
                // The store receives the sticker type and an edit_store origin, and is launched
                // with the sticker type id, the same value handleActivityResult compares with
                // requestCode.
                args.putSerializable("MODEL_CODE", TemplateType.STICKER);
                args.putString("TEMPLATE_FROM", "edit_store");
                TemplateXRouter.launchPackage((Activity) getContext(), args,
                        TemplateType.STICKER.getTypeId());
                EditorBehaviorLogger.logMaterialStoreEnter(TemplateType.STICKER);
            }

            @Override
            public void onChooseFinish() {
                // Confirming is gated behind VIP; without it an unlock dialog is shown.
                if (vipApi.checkVip(getContext(), new VipController.VipCallback() {
                    @Override
                    public void onResult(boolean hasVip, ArrayList<VipCode> vipCodes) {
                        if (!hasVip) {
                            new VipUnlockDialog(getContext(), IapItemType.sticker.getFrom(),
                                    IapItemType.sticker.getTemplate().getId(), vipApi,
                                    new VipUnlockDialog.OnDeleteListener() {
                                        @Override
                                        public void onDeleteClick() {
                                            // Deleting from the unlock dialog clears key frames
                                            // only when a VIP key-frame code is in the returned
                                            // list, then resets the selection either way.
                                            if (containsVipKeyFrame(vipCodes)) {
                                                keyFrameHelper.clearKeyFrames();
                                            }
                                            resetSelection();
                                        }
                                    }).createDialog().showAsync();
                        }
                    }
                }, VipCode.VIP_STICKER)) {
                    // When checkVip returns true, confirming stops here, leaving the operation
                    // group open and editing on.
                    return;
                }
                // Not blocked by VIP.
                project.getOperationTracker().endGroup(String.valueOf(getController().getGroupId()));
                // The group named by the group id is ended, then cleared, before the model copy is
                // stored and editing stops; onSecondaryBack then leaves the panel.
                project.getOperationTracker().clearGroup(String.valueOf(getController().getGroupId()));
                StickerOpView.this.dataModelCopy = getController().copyCurrentModel();
                controller.setEditing(false);
                onSecondaryBack();
            }
        });
    }

    /**
     * Entry point from StickerOpViewCallback; it forwards straight to applyStickerFile.
     */
    final void handleStickerSelected(String assetPath, LatestData latestData) {
        applyStickerFile(assetPath, latestData);
    }

    @Override
    protected ViewPagerAdapter createPageAdapter(Context context) {
        // The adapter and its callback are created only on the first call; later calls return the
        // same instance.
        if (stickerPageAdapter == null) {
            stickerPageAdapter = new StickerEffectPanel(context, this);
            stickerPageAdapter.setStickerCallback(new StickerOpViewCallback(this));
        }
        return stickerPageAdapter;
    }

    public StickerEffectPanel getStickerPageAdapter() {
        return stickerPageAdapter;
    }

    @Override
    protected void onEditClick() {
        EffectBehaviorLogger.recordStickerTabClick2("替换");
        // Moves the player to the sticker's range start and swaps the second view for the chooser,
        // so the next chosen file goes down the update path of applyStickerFile.
        seekToRangeStart();
        setChooseViewShow(true);
        setSecondViewShow(false);
        getController().refreshSelection();
    }

    /**
     * Applies a chosen sticker. Updates the selected sticker via
     * {@link StickerController#updateSticker} if there is one, otherwise adds a new one
     * via {@link StickerController#addSticker(String)}.
     *
     * @param qFile The sticker file path.
     */
    private void applyStickerFile(String qFile, LatestData latestData) {
        // An empty path or a missing file stops here with a toast, before the fake layer or the
        // controller is touched.
        if (TextUtils.isEmpty(qFile) || !FileUtils.isFileExisted(qFile)) {
            ToastUtils.show(getContext(), "File is not exist", 0);
            return;
        }

        FakeLayerApi fakeLayerApi = fakeLayer;
        fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.DELETE_FLIP_SCALE);

        // Chooses between adding and updating by whether the controller has a selected effect.
        if (!controller.hasSelectedEffect()) {
            // No sticker selected — add a new one.
            if (controller.addSticker(qFile)) {
                // After a successful add, the fake layer targets the new sticker's position and
                // the item joins the recent list. The latest adapters reload only when latestData
                // is present and its latest flag is false.
                fakeLayerApi.setTarget(controller.getCurrentEffect().getScaleRotateViewState().mEffectPosInfo);
                getRecent().add(latestData);
                if (latestData != null && !latestData.latest) {
                    stickerPageAdapter.refreshLatestAdapters();
                }
            } else {
                // When the add fails, the panel is given an empty effect id.
                stickerPageAdapter.onEffectSelected("");
            }
            // Both outcomes of the add path end with a full adapter refresh and a latest notify.
            stickerPageAdapter.refreshAllAdapters();
            stickerPageAdapter.notifyLatestAdapters();
            return;
        }
        // A sticker is selected — update it in place.
        if (controller.updateSticker(qFile, controller.getCurrentEffect().getScaleRotateViewState())) {
            // When key frames exist, the fake layer target is not reset to the new state's
            // position.
            if (!keyFrameHelper.hasKeyFrames()) {
                fakeLayerApi.setTarget(
                        controller.getCurrentEffect().getScaleRotateViewState().mEffectPosInfo);
            }
            getRecent().add(latestData);
            stickerPageAdapter.refreshAllAdapters();
            // Reloads the latest adapters for an item whose latest flag is false, and otherwise
            // only notifies them; a failed update refreshes nothing.
            if (latestData != null && !latestData.latest) {
                stickerPageAdapter.refreshLatestAdapters();
            } else {
                stickerPageAdapter.notifyLatestAdapters();
            }
        }
    }

    @Override
    protected void onCopyClick() {
        EffectBehaviorLogger.recordStickerTabClick2("复制");
        // The copy is made first, then trimOverlay runs on the current popbean with right
        // alignment.
        controller.copySticker();
        trimOverlay(getCurrentPopbean(), false, ClipAlignment.Right);
    }

    @Override
    protected void onAddClick() {
        // Needs a board manager, a controller and a current effect; the current effect's path is
        // handed to the template board.
        if (boardManager != null && controller != null && controller.getCurrentEffect() != null) {
            EffectBehaviorLogger.recordStickerTabClick2("添加贴纸");
            openBoardForTemplate(controller.getCurrentEffect().getEffectPath(), BoardType.EFFECT_STICKER);
        }
    }

    @Override
    protected void onDeleteClick() {
        EffectBehaviorLogger.recordStickerTabClick2("删除");
        // Editing is switched off before the delete, and finish closes the panel afterwards.
        controller.setEditing(false);
        controller.deleteCurrent();
        finish();
    }

    @Override
    protected void onKeyFrameClick() {
        super.onKeyFrameClick();
        EffectBehaviorLogger.recordStickerTabClick2("关键帧");
    }

    @Override
    protected BoardType getBoardType() {
        return BoardType.EFFECT_STICKER;
    }

    @Override
    protected TemplateType getTemplateModel() {
        return TemplateType.STICKER;
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("devlog", "onActivityResult requestCode="
                + requestCode
                + ",resultCode="
                + resultCode
                + ",data="
                + data);
        // Only results for the sticker request code are handled, and the method returns false in
        // every case, including after loading.
        if (requestCode == TemplateType.STICKER.getTypeId()) {
            if (data == null) {
                return false;
            }
            String groupCode = data.getStringExtra("TEMPLATE_GROUP_CODE");
            String templateCode = data.getStringExtra("TEMPLATE_CODE");
            // A missing group code ends handling; a null template code is passed on to
            // loadPackages as it is.
            if (TextUtils.isEmpty(groupCode)) {
                return false;
            }

            // Marks the adapter for refresh and turns off first-item initialisation before loading
            // the returned group and template.
            stickerPageAdapter.needsRefresh = true;
            setIsInitFirstItem(false);
            stickerPageAdapter.loadPackages(groupCode, templateCode, TemplateType.STICKER);
        }
        return false;
    }

    @Override
    public BoardManager getTabHelper() {
        return boardManager;
    }

    @Override
    protected int getDrawerOperate() {
        return 1;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public ViewGroup getMainLayout() {
        return this;
    }

    @Override
    public void onPause() {
        super.onPause();
        // controller is null when the view was inflated from XML, hence the check.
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

    @Override
    public BaseEffectController getController() {
        return controller;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Sets the add button's label and icon and makes it visible.
     */
    private void initAddButton() {
        addView.setBottomText(R.string.xiaoying_str_stick_add_text);
        addView.setTopImage(R.drawable.editorx_effect_sticker_add);
        addView.setVisibility(VISIBLE);
    }
}

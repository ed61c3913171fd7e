/*
 * Gates key-frame editing behind a VIP feature for operation views: while the seek layout is in
 * key-frame mode and access is missing, an overlay task is held, and the purchase page can be
 * opened with a private request code. An OK result for that code marks the unlock and re-syncs the
 * overlay, and finish releases the overlay. seekLayout is never assigned here; until it is
 * non-null and in key-frame mode, refreshKeyFrameTask and requestKeyFrameUnlock do nothing.
 */
package com.taltalia.myeditor.editor.base;

import android.app.Activity;
import android.content.Intent;

import com.taltalia.myeditor.editor.effects.VideoEditorSeekLayout;
import com.taltalia.myeditor.module.iap.IapLevelNames;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.business.model.VipFeature;
import com.taltalia.myeditor.toast.OverlayManager;
import com.taltalia.myeditor.toast.ToastItem;

/**
 * 带VIP关键帧控制的操作层基类。
 */
public abstract class BaseVipOperationView<T extends EditorHost> extends BaseOperationView<T> {

    /**
     * Passed to launchPurchase and matched in onActivityResult.
     */
    private static final int JUMP_STORE_REQ_CODE = 4152;

    protected VideoEditorSeekLayout seekLayout;

    /** 从购买页成功返回时置为 true */
    protected boolean keyFrameUnlocked = false;

    /** 保存关键帧任务对象 */
    private ToastItem keyFrameTask;

    public BaseVipOperationView(Activity activity, Class hostClass) {
        super(activity, hostClass);
    }

    /**
     * 刷新关键帧VIP任务。
     */
    protected void refreshKeyFrameTask() {
        if (isSeekLayoutReady()) {
            syncKeyFrameTask(true);
        }
    }

    public boolean isSeekLayoutReady() {
        return seekLayout != null && seekLayout.isKeyFrameMode();
    }

    /** SeekLayout可用且关键帧未解锁时需要提示 */
    protected boolean needsVipPrompt() {
        return isSeekLayoutReady() && !isKeyFrameUnlocked();
    }

    /** 关键帧VIP特权是否解锁 */
    protected boolean isKeyFrameUnlocked() {
        return IapManager3.getInstance().isFunctionUnlocked(VipFeature.KEY_FRAME.getId());
    }

    /** 关键帧是否可用 */
    protected boolean hasKeyFrameAccess() {
        // Either a purchase record or the assets service grants access; this check, not the unlock
        // check, decides whether syncKeyFrameTask shows the overlay.
        return IapManager3.getInstance().isPurchased(VipFeature.KEY_FRAME.getId())
                || IapServiceHolder.getAssetsService().hasAccess(VipFeature.KEY_FRAME.getId());
    }

    /** 关键帧未解锁时跳转购买页 */
    protected boolean requestKeyFrameUnlock() {
        // Returns true only when the purchase page was launched.
        if (getContext() != null && isSeekLayoutReady()
                && IapManager3.getInstance().isPurchaseEnabled()
                && !IapManager3.getInstance().isFunctionUnlocked(VipFeature.KEY_FRAME.getId())) {
            IapManager3.getInstance().launchPurchase(getContext(),
                    IapLevelNames.getDefaultLevel(), VipFeature.KEY_FRAME.getId(), "key_frame", JUMP_STORE_REQ_CODE);
            return true;
        }
        return false;
    }

    @Override
    protected void finish() {
        super.finish();
        OverlayManager.release(keyFrameTask);
    }

    /** 管理任务 */
    protected void syncKeyFrameTask(boolean show) {
        if (!hasKeyFrameAccess() && show) {

            // An overlay that is still active is kept, so repeated syncs do not stack overlays.
            if (!OverlayManager.isActive(keyFrameTask) && getContext() != null) {
                keyFrameTask = OverlayManager.show(getContext(), this,
                        needsVipPrompt(), "key_frame", -1);
            }

        } else {
            // Reached when show is false or access exists.
            OverlayManager.release(keyFrameTask);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == JUMP_STORE_REQ_CODE) {
            keyFrameUnlocked = true;
            refreshKeyFrameTask();
        } else {
            // Any other OK result clears the unlock flag; non-OK results returned above and leave
            // it as it was.
            keyFrameUnlocked = false;
        }
    }
}

/*
 * Adapts a reward-ad unlock result for the sticker view. It captures a file path and roll when it
 * is built, and on onUnlock passes both, with the unlock flag, to
 * StickerOperationView.handleUnlockResult.
 */
package com.taltalia.myeditor.editor.effects.bubble.sticker;

import com.taltalia.myeditor.module.iap.business.RewardAdDialog;
import com.taltalia.myeditor.sdk.model.template.RollInfo;

class StickerPurchaseCallback implements RewardAdDialog.UnlockListener {
    private final StickerOperationView stickerView;
    private final String path;
    private final RollInfo rollInfo;

    public StickerPurchaseCallback(StickerOperationView stickerView, String str, RollInfo rollInfo) {
        this.stickerView = stickerView;
        this.path = str;
        this.rollInfo = rollInfo;
    }

    @Override
    public void onUnlock(boolean z) {
        // The flag is passed through unchanged, so handleUnlockResult handles both the unlocked
        // and the not-unlocked case.
        stickerView.handleUnlockResult(this.path, this.rollInfo, z);
    }
}

/*
 * Ties one subtitle text and its RollInfo to a reward-ad unlock event. When the dialog reports an
 * unlock, it passes both of them, plus the dialog's needAd flag, to the operation view's
 * handleTemplateUnlock.
 */
package com.taltalia.myeditor.editor.effects.bubble.subtitle;

import com.taltalia.myeditor.module.iap.business.RewardAdDialog;
import com.taltalia.myeditor.sdk.model.template.RollInfo;

class SubtitlePurchaseCallback implements RewardAdDialog.UnlockListener {

    private final SubtitleOperationView operationView;
    private final String text;
    private final RollInfo rollInfo;

    public SubtitlePurchaseCallback(SubtitleOperationView operationView, String text, RollInfo rollInfo) {
        this.operationView = operationView;
        this.text = text;
        this.rollInfo = rollInfo;
    }

    @Override
    public void onUnlock(boolean needAd) {
        operationView.handleTemplateUnlock(text, rollInfo, needAd);
    }
}

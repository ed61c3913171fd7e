package com.taltalia.myeditor.editorx.iap;

import android.app.Activity;

import com.taltalia.myeditor.module.iap.business.RewardAdDialog;
import com.taltalia.myeditor.module.ad.event.AdActionTracker;

import io.rxcore.r;

import calberix.e.b.l;

final class BillingCallbackHandler implements RewardAdDialog.UnlockListener {
    final PurchaseSubscriber subscriber;

    final r emitter;


    BillingCallbackHandler(PurchaseSubscriber purchaseSubscriber, r observableEmitter) {
        this.subscriber = purchaseSubscriber;
        this.emitter = observableEmitter;
    }

    @Override
    public final void onUnlock(boolean isVideoViewComplete) {
        AdActionTracker.track(19);
        IapHelper instance = IapHelper.INSTANCE;
        Activity activity = subscriber.activity;
        String str = subscriber.templateId;
        l.p(str, "ttid");
        r observableEmitter = this.emitter;
        l.p(observableEmitter, "e");
        IapHelper.purchaseTemplate(instance, activity, str, observableEmitter);
    }
}

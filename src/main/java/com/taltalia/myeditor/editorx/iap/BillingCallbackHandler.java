/*
 * Bridges the reward dialog's unlock callback to the purchase flow. It keeps the
 * PurchaseSubscriber that built the dialog and the emitter of that subscription. On unlock it
 * records the ad action and hands the template id and the emitter to IapHelper.purchaseTemplate.
 */
package com.taltalia.myeditor.editorx.iap;

import android.app.Activity;

import com.taltalia.myeditor.module.iap.business.RewardAdDialog;
import com.taltalia.myeditor.module.ad.event.AdActionTracker;

import io.reactivex.ObservableEmitter;
import kotlin.jvm.internal.Intrinsics;

final class BillingCallbackHandler implements RewardAdDialog.UnlockListener {
    final PurchaseSubscriber subscriber;

    final ObservableEmitter emitter;


    BillingCallbackHandler(PurchaseSubscriber purchaseSubscriber, ObservableEmitter observableEmitter) {
        this.subscriber = purchaseSubscriber;
        this.emitter = observableEmitter;
    }

    @Override
    public final void onUnlock(boolean isVideoViewComplete) {
        AdActionTracker.track(19);
        IapHelper instance = IapHelper.INSTANCE;
        // Activity and template id are read from the subscriber when unlock happens, not copied at
        // construction.
        Activity activity = subscriber.activity;
        String str = subscriber.templateId;
        // Kotlin's check throws NullPointerException naming "ttid" if the template id is null,
        // before any purchase call is made.
        Intrinsics.checkNotNullExpressionValue(str, "ttid");
        ObservableEmitter observableEmitter = this.emitter;
        Intrinsics.checkNotNullExpressionValue(observableEmitter, "e");
        IapHelper.purchaseTemplate(instance, activity, str, observableEmitter);
    }
}

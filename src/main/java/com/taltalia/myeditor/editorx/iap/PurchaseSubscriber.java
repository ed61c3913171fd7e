/*
 * Observable source that starts the unlock flow for one template each time it is subscribed. Each
 * subscription builds its own RewardAdDialog carrying the template id and a BillingCallbackHandler
 * wired to this subscriber and its emitter. It then either starts the purchase at once when an ad
 * for placement 19 is available, or shows the unlock dialog.
 */
package com.taltalia.myeditor.editorx.iap;

import android.app.Activity;
import android.content.Context;

import com.taltalia.myeditor.module.ad.route.AdRouter2;
import com.taltalia.myeditor.module.iap.business.RewardAdDialog;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.jvm.internal.Intrinsics;

final class PurchaseSubscriber<T> implements ObservableOnSubscribe<Boolean> {
    final Activity activity;
    final String templateId;

    PurchaseSubscriber(Activity activity, String str) {

        this.activity = activity;
        this.templateId = str;
    }

    @Override
    public final void subscribe(ObservableEmitter<Boolean> observableEmitter) {
        Intrinsics.checkNotNullParameter(observableEmitter, "e");
        // A new dialog per subscription keeps each emitter tied to its own listener, so two
        // subscriptions never share unlock callbacks.
        RewardAdDialog templateUnlockDialog = new RewardAdDialog((Context) activity);
        // The template id is set on the dialog before the listener is attached and before the
        // dialog is shown or used.
        templateUnlockDialog.templateId = templateId;
        templateUnlockDialog.setListener((RewardAdDialog.UnlockListener) new BillingCallbackHandler(this, observableEmitter));
        // Availability is checked at subscribe time, so the same source can take either branch on
        // different subscriptions.
        if (AdRouter2.getInstance().isAdAvailable(19)) {
            IapHelper.startPurchase(IapHelper.INSTANCE, activity, templateUnlockDialog, true);
        } else {
            IapHelper.showUnlockDialog(IapHelper.INSTANCE, activity, templateUnlockDialog);
        }
    }
}

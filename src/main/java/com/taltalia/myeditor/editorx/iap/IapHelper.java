package com.taltalia.myeditor.editorx.iap;

import android.app.Activity;

import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.business.TemplateUnlockDialog;
import com.taltalia.myeditor.vivaiap.payment.PayCallback;
import com.taltalia.myeditor.vivaiap.payment.PayResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Unlocking a paid template from the editor: the unlock dialog offers a reward ad (when one is
 * available) or the purchase; the result is emitted as true once the template is bought (see
 * PurchaseSubscriber, BillingCallbackHandler and the Purchase*Handler classes). Nothing here
 * unlocks a template without the purchase module saying it was paid.
 */
public final class IapHelper {
    public static final IapHelper INSTANCE = new IapHelper();

    private IapHelper() {
    }

    /** Emits true (then completes) when the template gets bought; nothing when the user gives up. */
    public Observable<Boolean> unlockTemplate(Activity activity, String templateId) {
        return Observable.create(new PurchaseSubscriber<Boolean>(activity, templateId));
    }

    /** Shows the unlock dialog, in reward-ad mode or in purchase mode. */
    static void startPurchase(IapHelper helper, Activity activity, TemplateUnlockDialog dialog, boolean rewardMode) {
        if (activity == null || activity.isFinishing() || dialog == null) {
            return;
        }
        dialog.updateTitleForMode(rewardMode);
        dialog.show();
    }

    static void showUnlockDialog(IapHelper helper, Activity activity, TemplateUnlockDialog dialog) {
        startPurchase(helper, activity, dialog, false);
    }

    /** Starts the purchase of the template and reports a successful payment to the emitter. */
    static void purchaseTemplate(IapHelper helper, Activity activity, String templateId, ObservableEmitter emitter) {
        final PurchaseResultHandler resultHandler = new PurchaseResultHandler(emitter);
        IapManager3.getInstance().purchaseByIds(activity, templateId, "template_unlock", new PayCallback() {
            @Override
            public void onPayResult(PayResult result, String receipt) {
                resultHandler.invoke(result != null && result.isSuccess());
            }
        });
    }
}

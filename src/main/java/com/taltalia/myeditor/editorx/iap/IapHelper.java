package com.taltalia.myeditor.editorx.iap;

import android.app.Activity;

import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.template.manager.TemplatePurchaseHelper;
import com.taltalia.myeditor.module.iap.business.RewardAdDialog;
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

    // The boards' entry points (several names for the same two things: "is this template locked"
    // and "unlock it"). A template is locked while the purchase module says it needs purchase.

    public static boolean needsPurchase(String ttid) {
        return TemplatePurchaseHelper.isNeedToPurchase(ttid);
    }

    public static boolean isPurchaseRequired(String ttid) {
        return needsPurchase(ttid);
    }

    public static boolean isProTemplate(String ttid) {
        return needsPurchase(ttid);
    }

    // The boards pass the template id as a long; it is the same template code the purchase module knows.

    public static boolean needsPurchase(long ttid) {
        return needsPurchase(TemplatePurchaseHelper.toTemplateCode(ttid));
    }

    public static boolean isPurchaseRequired(long ttid) {
        return needsPurchase(ttid);
    }

    public static boolean isProTemplate(long ttid) {
        return needsPurchase(ttid);
    }

    public static boolean needsPurchase(EffectItem item) {
        return needsPurchase(templateCodeOf(item));
    }

    public static boolean isLocked(EffectItem item) {
        return needsPurchase(item);
    }

    private static String templateCodeOf(EffectItem item) {
        if (item == null || item.getTemplateInfo() == null) {
            return null;
        }
        return item.getTemplateInfo().templateCode;
    }

    /** Emits true once the template was bought. */
    public static Observable<Boolean> requestPurchase(Activity activity, String title, String ttid) {
        return INSTANCE.unlockTemplate(activity, ttid);
    }

    public static Observable<Boolean> checkUnlock(Activity activity, String title, String ttid) {
        return requestPurchase(activity, title, ttid);
    }

    public static Observable<Boolean> purchase(Activity activity, String title, String ttid) {
        return requestPurchase(activity, title, ttid);
    }

    public static Observable<Boolean> requestPurchase(Activity activity, String title, long ttid) {
        return requestPurchase(activity, title, TemplatePurchaseHelper.toTemplateCode(ttid));
    }

    public static Observable<Boolean> checkUnlock(Activity activity, String title, long ttid) {
        return requestPurchase(activity, title, ttid);
    }

    public static Observable<Boolean> purchase(Activity activity, String title, long ttid) {
        return requestPurchase(activity, title, ttid);
    }

    public static Observable<Boolean> requestPurchase(Activity activity, EffectItem item) {
        return INSTANCE.unlockTemplate(activity, templateCodeOf(item));
    }

    public static Observable<Boolean> requestUnlock(Activity activity, EffectItem item) {
        return requestPurchase(activity, item);
    }

    public static Observable<Boolean> checkPurchase(Activity activity, EffectItem item) {
        return requestPurchase(activity, item);
    }

    public static Observable<Boolean> showPurchase(Activity activity, EffectItem item) {
        return requestPurchase(activity, item);
    }

    /** Shows the unlock dialog, in reward-ad mode or in purchase mode. */
    static void startPurchase(IapHelper helper, Activity activity, RewardAdDialog dialog, boolean rewardMode) {
        if (activity == null || activity.isFinishing() || dialog == null) {
            return;
        }
        dialog.updateTitleForMode(rewardMode);
        dialog.show();
    }

    static void showUnlockDialog(IapHelper helper, Activity activity, RewardAdDialog dialog) {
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

package com.taltalia.myeditor.module.iap.business.vip;

import android.app.Activity;

import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.business.preference.IapPreferences;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * Before an export that uses VIP functions: when the user is not VIP and some of the functions are
 * locked, the VIP export dialog is shown and the answer is true (purchase needed, the caller waits
 * for the dialog); otherwise false (go on).
 */
public final class TemplateDialogHelper {

    private TemplateDialogHelper() {
    }

    public static Single<Boolean> check(final Activity activity, final List<Integer> functionIds, final List<String> functionTtIds,
                                        final Runnable onDismiss, final VipExportDialog.VipExportListener listener) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) {
                if (activity == null || activity.isFinishing() || IapServiceHolder.getAssetsService().isVip()
                        || functionIds == null || functionIds.isEmpty()) {
                    emitter.onSuccess(false);
                    return;
                }
                VipExportDialog dialog = new VipExportDialog(activity, onDismiss, listener, functionIds, functionTtIds);
                dialog.createDialog().showAsync();
                emitter.onSuccess(true);
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /** The template center offers VIP templates unless the stored setting switched it off. */
    public static boolean isTemplateCenterEnabled() {
        return IapPreferences.getInstance().getBoolean("iap_template_center_enabled", true);
    }
}

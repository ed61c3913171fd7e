/*
 * Kotlin one-argument function that reacts to a Boolean result. On true it disposes the composite,
 * dismisses the dialog, then starts the purchase through IapHelper with true as the last argument;
 * on false it does nothing.
 */
package com.taltalia.myeditor.editorx.iap;

import android.app.Activity;
import android.app.Dialog;

import com.taltalia.myeditor.module.iap.business.RewardAdDialog;

import io.reactivex.disposables.CompositeDisposable;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
final class PurchaseConfirmHandler extends Lambda implements Function1 {
    final CompositeDisposable disposable;
    final Dialog dialog;
    final Activity activity;
    final RewardAdDialog unlockDialog;


    PurchaseConfirmHandler(CompositeDisposable disposable, Dialog dialog, Activity activity, RewardAdDialog unlockDialog) {
        // The 1 is the arity that Function1 callers rely on.
        super(1);

        this.disposable = disposable;
        this.dialog = dialog;
        this.activity = activity;
        this.unlockDialog = unlockDialog;
    }

    public final void onConfirmed(Boolean aBoolean) {
        // A null argument throws NullPointerException naming "it" instead of failing on unboxing.
        Intrinsics.checkNotNullExpressionValue(aBoolean, "it");
        if (aBoolean.booleanValue()) {
            // Disposing first stops further callbacks from the composite before the dialog goes;
            // disposing an already disposed CompositeDisposable is a no-op in RxJava, so a later
            // dispose on dismiss does no harm.
            disposable.dispose();
            dialog.dismiss();
            IapHelper.startPurchase(IapHelper.INSTANCE, activity, unlockDialog, true);
        }
    }

    @Override
    public Object invoke(Object obj) {
        // The cast throws ClassCastException if the caller passes anything but a Boolean.
        onConfirmed((Boolean) obj);
        return Unit.INSTANCE;
    }
}

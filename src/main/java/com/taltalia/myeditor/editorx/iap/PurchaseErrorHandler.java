/*
 * Kotlin one-argument function used on failure. It disposes the composite and dismisses the dialog
 * just as the confirm path does, then starts the purchase through IapHelper with false as the last
 * argument.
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
final class PurchaseErrorHandler extends Lambda implements Function1 {
    final CompositeDisposable disposable;
    final Dialog dialog;
    final Activity activity;
    final RewardAdDialog unlockDialog;

    PurchaseErrorHandler(CompositeDisposable disposable, Dialog dialog, Activity activity, RewardAdDialog unlockDialog) {
        super(1);

        this.disposable = disposable;
        this.dialog = dialog;
        this.activity = activity;
        this.unlockDialog = unlockDialog;
    }

    public final void onError(Throwable th) {
        // A null throwable fails fast with NullPointerException before any cleanup runs.
        Intrinsics.checkNotNullParameter(th, "it");
        disposable.dispose();
        dialog.dismiss();
        IapHelper.startPurchase(IapHelper.INSTANCE, activity, unlockDialog, false);
    }

    @Override
    public Object invoke(Object obj) {
        // Returning Unit satisfies the Function1 contract; the error itself is not used beyond the
        // null check.
        onError((Throwable) obj);
        return Unit.INSTANCE;
    }
}

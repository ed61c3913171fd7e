package com.taltalia.myeditor.editorx.iap;

import android.app.Activity;
import android.app.Dialog;

import com.taltalia.myeditor.module.iap.business.TemplateUnlockDialog;

import io.rxcore.b.a_2;

import calberix.e.a.b_2;
import calberix.e.b.l;
import calberix.e.b.m;
import calberix.v;

final class PurchaseConfirmHandler extends m implements b_2 {
    final a_2 disposable;
    final Dialog dialog;
    final Activity activity;
    final TemplateUnlockDialog unlockDialog;


    PurchaseConfirmHandler(a_2 disposable, Dialog dialog, Activity activity, TemplateUnlockDialog unlockDialog) {
        super(1);

        this.disposable = disposable;
        this.dialog = dialog;
        this.activity = activity;
        this.unlockDialog = unlockDialog;
    }

    /**
     * Only true acts: the disposable is disposed before the dialog closes, and then the purchase
     * starts with true. False changes nothing and leaves the dialog showing.
     */
    public final void onConfirmed(Boolean aBoolean) {
        l.p(aBoolean, "it");
        if (aBoolean.booleanValue()) {
            disposable.dispose();
            dialog.dismiss();
            IapHelper.startPurchase(IapHelper.INSTANCE, activity, unlockDialog, true);
        }
    }

    @Override
    public Object bk(Object obj) {
        onConfirmed((Boolean) obj);
        return v.lUU;
    }
}

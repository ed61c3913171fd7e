package com.taltalia.myeditor.editorx.iap;

import com.taltalia.myeditor.module.iap.IapManager3;

import io.rxcore.r;

import calberix.e.a.b_2;
import calberix.e.b.m;
import calberix.v;

final class PurchaseResultHandler extends m implements b_2 {
    final r emitter;

    PurchaseResultHandler(r observableEmitter) {
        super(1);
        this.emitter = observableEmitter;
    }

    /**
     * Only a true result emits anything; false leaves the emitter with neither a value nor
     * completion. Products are reloaded only after completion is signalled.
     */
    public final void notifyPurchased(boolean purchased) {
        if (purchased) {
            emitter.onNext(true);
            emitter.onComplete();
            IapManager3.getDefaultService().reloadProducts();
        }
    }

    @Override
    public Object bk(Object obj) {
        notifyPurchased(((Boolean) obj).booleanValue());
        return v.lUU;
    }
}

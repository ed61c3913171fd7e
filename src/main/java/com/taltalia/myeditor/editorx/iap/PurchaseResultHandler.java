/*
 * Kotlin one-argument function that completes an observable when a purchase succeeds. It emits
 * true, completes the stream, and then asks the default IapManager3 service to reload products.
 */
package com.taltalia.myeditor.editorx.iap;

import com.taltalia.myeditor.module.iap.IapManager3;

import io.reactivex.ObservableEmitter;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
final class PurchaseResultHandler extends Lambda implements Function1 {
    final ObservableEmitter emitter;

    PurchaseResultHandler(ObservableEmitter observableEmitter) {
        super(1);
        this.emitter = observableEmitter;
    }

    public final void notifyPurchased(boolean purchased) {
        if (purchased) {
            // onNext must come before onComplete; RxJava drops items emitted after completion.
            emitter.onNext(true);
            emitter.onComplete();
            // Products are reloaded only after subscribers have been told of the purchase. A false
            // result skips all three calls, so this handler neither emits nor completes the
            // stream.
            IapManager3.getDefaultService().reloadProducts();
        }
    }

    @Override
    public Object invoke(Object obj) {
        notifyPurchased(((Boolean) obj).booleanValue());
        return Unit.INSTANCE;
    }
}

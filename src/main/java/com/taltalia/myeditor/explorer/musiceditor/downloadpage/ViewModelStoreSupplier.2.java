package com.taltalia.myeditor.explorer.musiceditor.downloadpage;

import adxcore.lifecycle.ah;
import adxcore.lifecycle.ai;

import kotlin.jvm.internal.Intrinsics;
import calberix.e.b.m;

/**
 * Reads the store from the owner each time it is invoked instead of caching it.
 */
public final class ViewModelStoreSupplier extends m implements calberix.e.a.a_2 {
    final calberix.e.a.a_2 ownerSupplier;

    public ViewModelStoreSupplier(calberix.e.a.a_2 supplier) {
        super(0);
        this.ownerSupplier = supplier;
    }

    @Override
    public Object invoke() {
        return getStore();
    }

    public final ah getStore() {
        // The owner supplier must return an ai instance, or the cast throws ClassCastException.
        ah store = ((ai) this.ownerSupplier.invoke()).getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(store, "ownerProducer().viewModelStore");
        return store;
    }
}

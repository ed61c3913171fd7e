package com.taltalia.myeditor.explorer.musiceditor.local;

import adxcore.lifecycle.ah;
import adxcore.lifecycle.ai;

import kotlin.jvm.internal.Intrinsics;
import calberix.e.b.m;

/**
 * On every call, asks the owner producer for the owner and returns that owner's store. The owner
 * is cast to ai, so it must implement it.
 */
public final class ViewModelStoreProducer extends m implements calberix.e.a.a_2 {
    final calberix.e.a.a_2 ownerProducer;

    public final ah getViewModelStore() {
        ah viewModelStore = ((ai)this.ownerProducer.invoke()).getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }

    @Override
    public Object invoke() {
        return this.getViewModelStore();
    }

    public ViewModelStoreProducer(calberix.e.a.a_2 ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }
}

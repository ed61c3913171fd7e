package com.taltalia.myeditor.explorer.musiceditor.downloadpage;

import adxcore.lifecycle.ah;
import adxcore.lifecycle.ai;

import calberix.e.b.l;
import calberix.e.b.m;

/**
 * Returns the ViewModelStore of whatever the wrapped producer yields, and calls the producer again
 * on each request.
 */
public final class ViewModelStoreSupplier extends m implements calberix.e.a.a_2 {
    final calberix.e.a.a_2 $ownerProducer;

    public ViewModelStoreSupplier(calberix.e.a.a_2 supplier) {
        super(0);
        this.$ownerProducer = supplier;
    }

    public final ah getViewModelStore() {
        // Throws ClassCastException if the producer returns an object that is not of type ai.
        ah viewModelStore = ((ai) this.$ownerProducer.invoke()).getViewModelStore();
        l.o(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }

    @Override
    public Object invoke() {
        return getViewModelStore();
    }
}

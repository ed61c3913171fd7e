package com.taltalia.myeditor.explorer.musiceditor.downloadpage;

import adxcore.lifecycle.ah;
import adxcore.lifecycle.ai;

import calberix.e.a.a_2;
import calberix.e.b.l;
import calberix.e.b.m;

/**
 * Casts the producer's result to reach its ViewModelStore; any other type throws
 * ClassCastException.
 */
public final class ViewModelStoreProvider extends m implements a_2<ah> {
    final a_2 $ownerProducer;

    public ViewModelStoreProvider(a_2 ownerProducer) {
        super(0);
        this.$ownerProducer = ownerProducer;
    }

    @Override
    public final ah invoke() {
        ah viewModelStore = ((ai) this.$ownerProducer.invoke()).getViewModelStore();
        l.o(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }
}

/*
 * Wraps an owner producer as a Function0. Each time it is invoked, it calls the producer and
 * returns the resulting owner's ViewModelStore. The delete fragment chains it after a
 * FragmentSupplier, so its view model lives in that fragment's store.
 */
package com.taltalia.myeditor.explorer.musiceditor.downloadpage;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
public final class ViewModelStoreSupplier extends Lambda implements kotlin.jvm.functions.Function0 {
    final kotlin.jvm.functions.Function0 $ownerProducer;

    public ViewModelStoreSupplier(kotlin.jvm.functions.Function0 supplier) {
        super(0);
        this.$ownerProducer = supplier;
    }

    public final ViewModelStore getViewModelStore() {
        // Throws ClassCastException if the producer returns an object that is not a ViewModelStoreOwner.
        ViewModelStore viewModelStore = ((ViewModelStoreOwner) this.$ownerProducer.invoke()).getViewModelStore();
        // A null store from the owner raises a NullPointerException here, naming the expression,
        // rather than failing later.
        Intrinsics.checkNotNullExpressionValue(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }

    @Override
    public Object invoke() {
        return getViewModelStore();
    }
}

/*
 * Adapts a function yielding a ViewModelStoreOwner into one yielding that owner's ViewModelStore,
 * which is the store producer createViewModelLazy takes. The owner is fetched anew on every
 * invoke.
 */
package com.taltalia.myeditor.explorer.musiceditor.local;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProducer extends Lambda implements Function0 {
    final Function0 ownerProducer;

    public ViewModelStoreProducer(Function0 function0) {
        super(0);
        this.ownerProducer = function0;
    }

    public final ViewModelStore getViewModelStore() {
        // A producer result that is not a ViewModelStoreOwner fails the cast, and a null store
        // fails the check below.
        ViewModelStore viewModelStore = ((ViewModelStoreOwner) ownerProducer.invoke()).getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }

    @Override
    public Object invoke() {
        return getViewModelStore();
    }
}

/*
 * Supplies a ViewModelStore on demand. Each invoke runs the wrapped producer, casts its result to
 * ViewModelStoreOwner and returns that owner's store. The producer must return a
 * ViewModelStoreOwner, such as a fragment, and a null store fails the Kotlin not-null check with
 * an exception.
 */
package com.taltalia.myeditor.explorer.musiceditor.downloadpage;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
public final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    final Function0 $ownerProducer;

    public ViewModelStoreProvider(Function0 ownerProducer) {
        super(0);
        this.$ownerProducer = ownerProducer;
    }

    @Override
    public final ViewModelStore invoke() {
        ViewModelStore viewModelStore = ((ViewModelStoreOwner) this.$ownerProducer.invoke()).getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }

    /** The producer is invoked on every call, so the owner is looked up lazily. */
    public final ViewModelStore getOwnerViewModelStore() {
        return invoke();
    }
}

/*
 * Supplies, when called, the host activity's ViewModelStore, so a view model resolved through it
 * is shared by every fragment of that activity and outlives any one of them. requireActivity
 * throws if the fragment is not attached when the lazy first resolves.
 */
package com.taltalia.myeditor.explorer.musiceditor;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelStore;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
public final class ActivityViewModelStoreProvider extends Lambda implements kotlin.jvm.functions.Function0 {
    final Fragment fragment;

    public final ViewModelStore provide() {
        FragmentActivity activity = this.fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        ViewModelStore viewModelStore = activity.getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(viewModelStore, "requireActivity().viewModelStore");
        return viewModelStore;
    }

    public ActivityViewModelStoreProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        return provide();
    }
}

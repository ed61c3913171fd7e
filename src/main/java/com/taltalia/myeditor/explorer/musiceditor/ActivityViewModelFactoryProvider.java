/*
 * Supplies, when called, the host activity's default ViewModel factory. AbstractMusicListFragment
 * pairs it with ActivityViewModelStoreProvider in createViewModelLazy, so its view model is made
 * by and kept for the activity. It runs only on first view model access, and requireActivity
 * throws if the fragment is then detached.
 */
package com.taltalia.myeditor.explorer.musiceditor;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
public final class ActivityViewModelFactoryProvider extends Lambda implements kotlin.jvm.functions.Function0 {
    final Fragment fragment;

    @Override
    public Object invoke() {
        return provide();
    }

    public final ViewModelProvider.Factory provide() {
        FragmentActivity activity = this.fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        ViewModelProvider.Factory defaultViewModelProviderFactory = activity.getDefaultViewModelProviderFactory();
        Intrinsics.checkNotNullExpressionValue(defaultViewModelProviderFactory, "requireActivity().defaultViewModelProviderFactory");
        return defaultViewModelProviderFactory;
    }

    public ActivityViewModelFactoryProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}

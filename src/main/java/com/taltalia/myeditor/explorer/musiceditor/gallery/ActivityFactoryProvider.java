/*
 * Supplies the host activity's default ViewModel factory as the factory producer passed to
 * createViewModelLazy. It is called only when the ViewModel is first requested. At that point
 * requireActivity throws IllegalStateException if the fragment is not attached to an activity.
 */
package com.taltalia.myeditor.explorer.musiceditor.gallery;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
public final class ActivityFactoryProvider extends Lambda implements Function0 {
    final Fragment fragment;

    public ActivityFactoryProvider(Fragment fragment) {
        // An arity of 0 matches Function0, whose invoke takes no arguments.
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        return getViewModelFactory();
    }

    public final ViewModelProvider.Factory getViewModelFactory() {
        FragmentActivity requireActivity = this.fragment.requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
        ViewModelProvider.Factory defaultViewModelProviderFactory = requireActivity.getDefaultViewModelProviderFactory();
        Intrinsics.checkExpressionValueIsNotNull(defaultViewModelProviderFactory, "requireActivity().defaultViewModelProviderFactory");
        return defaultViewModelProviderFactory;
    }
}

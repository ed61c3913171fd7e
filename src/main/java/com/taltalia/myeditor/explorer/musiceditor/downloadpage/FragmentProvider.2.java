package com.taltalia.myeditor.explorer.musiceditor.downloadpage;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the fragment itself as the ViewModelStoreOwner, so view models are tied to that
 * fragment.
 */
public final class FragmentProvider extends Lambda implements Function0 {
    final Fragment $this_viewModels;

    public FragmentProvider(Fragment fragment) {
        super(0);
        this.$this_viewModels = fragment;
    }

    public final Fragment getFragment() {
        return this.$this_viewModels;
    }

    @Override
    public Object invoke() {
        return getFragment();
    }
}

package com.taltalia.myeditor.explorer.musiceditor.downloadpage;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
/**
 * Gives the same fragment it was built with on every invoke. Supplies the fragment itself as the
 * ViewModelStoreOwner, so view models are tied to that fragment.
 */
public final class FragmentProvider extends Lambda<Fragment> implements Function0<Fragment> {
    final Fragment $fragment;

    public FragmentProvider(Fragment fragment) {
        super(0);
        this.$fragment = fragment;
    }

    @Override
    public final Fragment invoke() {
        return this.$fragment;
    }

    /** The fragment that owns the view models. */
    public final Fragment getFragment() {
        return this.$fragment;
    }
}

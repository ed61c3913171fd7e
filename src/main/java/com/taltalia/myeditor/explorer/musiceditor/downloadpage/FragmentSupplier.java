/*
 * Wraps one fragment as a zero-argument Kotlin function that returns it. The delete fragment
 * passes it to a ViewModelStoreSupplier, so that fragment's view model store is fetched only when
 * the lazy view model first needs it.
 */
package com.taltalia.myeditor.explorer.musiceditor.downloadpage;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Lambda;
public final class FragmentSupplier extends Lambda implements kotlin.jvm.functions.Function0 {
    final Fragment $fragment;

    public FragmentSupplier(Fragment fragment) {
        // The value 0 is the lambda's arity, matching Function0's no-argument invoke.
        super(0);
        this.$fragment = fragment;
    }

    public final Fragment getFragment() {
        return this.$fragment;
    }

    @Override
    public Object invoke() {
        return getFragment();
    }
}

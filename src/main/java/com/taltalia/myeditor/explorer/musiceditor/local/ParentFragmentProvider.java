/*
 * Wraps one fragment as a no-argument function whose invoke returns that fragment, which is the
 * owner producer ViewModelStoreProducer expects.
 */
package com.taltalia.myeditor.explorer.musiceditor.local;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ParentFragmentProvider extends Lambda implements Function0 {
    final Fragment fragment;

    public ParentFragmentProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    /**
     * Returns the wrapped fragment itself, not its parent.
     */
    public final Fragment getParentFragment() {
        return fragment;
    }

    @Override
    public Object invoke() {
        return getParentFragment();
    }
}

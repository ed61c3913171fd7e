/*
 * A zero-argument Kotlin function that returns the fragment it was built with;
 * MusicLocalScanFragment hands it to ViewModelStoreProducer when creating its lazy view model.
 */
package com.taltalia.myeditor.explorer.musiceditor.local;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Lambda;
public final class FragmentOwnerProducer extends Lambda implements kotlin.jvm.functions.Function0 {
    final Fragment fragment;

    public final Fragment getFragment() {
        return this.fragment;
    }

    @Override
    public Object invoke() {
        return this.getFragment();
    }

    public FragmentOwnerProducer(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}

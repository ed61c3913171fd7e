/*
 * Wraps a fragment as a no-argument function that returns that same fragment on every call;
 * DownloadedEffectFragment passes one as the owner producer for its lazy view model.
 */
package com.taltalia.myeditor.explorer.musiceditor.downloadpage;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Lambda;
public final class FragmentOwnerSupplier extends Lambda implements kotlin.jvm.functions.Function0 {
    final Fragment fragment;

    public FragmentOwnerSupplier(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        return getFragment();
    }

    public final Fragment getFragment() {
        return this.fragment;
    }
}

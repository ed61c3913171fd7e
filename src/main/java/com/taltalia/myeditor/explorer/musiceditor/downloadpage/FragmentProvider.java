package com.taltalia.myeditor.explorer.musiceditor.downloadpage;

import androidx.fragment.app.Fragment;

import calberix.e.a.a_2;
import calberix.e.b.m;

/**
 * Gives the same fragment it was built with on every invoke.
 */
public final class FragmentProvider extends m implements a_2<Fragment> {
    final Fragment $fragment;

    public FragmentProvider(Fragment fragment) {
        super(0);
        this.$fragment = fragment;
    }

    @Override
    public final Fragment invoke() {
        return this.$fragment;
    }
}

package com.taltalia.myeditor.explorer.musiceditor;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import adxcore.lifecycle.ag;

import calberix.e.b.l;
import calberix.e.b.m;

public final class MainViewModelFactoryProvider extends m implements calberix.e.a.a_2 {
    final Fragment fragment;

    /**
     * Gives the hosting activity's default factory. requireActivity throws if the fragment is
     * detached, so call only while attached.
     */
    public final ag.b_2 provide() {
        FragmentActivity activity = this.fragment.requireActivity();
        l.o(activity, "requireActivity()");
        ag.b_2 defaultViewModelProviderFactory = activity.getDefaultViewModelProviderFactory();
        l.o(defaultViewModelProviderFactory, "requireActivity().defaultViewModelProviderFactory");
        return defaultViewModelProviderFactory;
    }

    public MainViewModelFactoryProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        return provide();
    }
}

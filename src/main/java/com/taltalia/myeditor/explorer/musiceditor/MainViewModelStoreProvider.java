package com.taltalia.myeditor.explorer.musiceditor;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import adxcore.lifecycle.ah;

import calberix.e.b.l;
import calberix.e.b.m;

public final class MainViewModelStoreProvider extends m implements calberix.e.a.a_2 {
    final Fragment fragment;

    /**
     * requireActivity throws when the fragment is detached, so call this only while attached.
     */
    public final ah provide() {
        FragmentActivity activity = this.fragment.requireActivity();
        l.o(activity, "requireActivity()");
        ah viewModelStore = activity.getViewModelStore();
        l.o(viewModelStore, "requireActivity().viewModelStore");
        return viewModelStore;
    }

    public MainViewModelStoreProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        return provide();
    }
}

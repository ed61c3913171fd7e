/*
 * Gives ViewModelLazy the activity's ViewModelStore. The LoginViewModel is then kept in that
 * store, and every lookup from the same activity returns the same instance.
 */
package com.weldelix.eeyeful.login.view;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LoginActStoreProducer extends Lambda implements Function0 {
    final ComponentActivity activity;

    public LoginActStoreProducer(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    public final ViewModelStore getViewModelStore() {
        ViewModelStore viewModelStore = activity.getViewModelStore();
        return viewModelStore;
    }

    @Override
    public Object invoke() {
        return getViewModelStore();
    }
}

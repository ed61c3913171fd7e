/*
 * Supplies the activity's default ViewModelProvider.Factory to ViewModelLazy. LoginAct pairs it
 * with LoginActStoreProducer, so LoginViewModel is created with this factory in the activity's own
 * store when first requested.
 */
package com.weldelix.eeyeful.login.view;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LoginActFactoryProducer extends Lambda implements Function0 {
    final ComponentActivity activity;

    public LoginActFactoryProducer(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        return getViewModelFactory();
    }

    /**
     * Reads the factory from the activity each time it is called; nothing is cached.
     */
    public final ViewModelProvider.Factory getViewModelFactory() {
        ViewModelProvider.Factory defaultViewModelProviderFactory = activity.getDefaultViewModelProviderFactory();
        return defaultViewModelProviderFactory;
    }
}

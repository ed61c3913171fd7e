package com.weldelix.eeyeful.login.view;

import adxcore.activity.ComponentActivity;
import adxcore.lifecycle.ViewModelProvider;

import calberix.jvm.functions.Function0;
import calberix.jvm.internal.Lambda;

/**
 * Supplies the activity's default ViewModelProvider.Factory to ViewModelLazy when the view model
 * is first needed.
 */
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

    public final ViewModelProvider.Factory getViewModelFactory() {
        ViewModelProvider.Factory defaultViewModelProviderFactory = activity.getDefaultViewModelProviderFactory();
        return defaultViewModelProviderFactory;
    }
}

/*
 * Bundles a main-thread coroutine scope with an Rx disposable container, so one destroy call
 * cancels the coroutines and disposes the subscriptions together. After destroy, neither of them
 * should be used for new work.
 */
package com.weldelix.eeyeful.support;

import io.reactivex.disposables.CompositeDisposable;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * A scope for objects which might need to be release-able
 */
public final class ComponentScope implements Destroyable {
    private final CoroutineScope scope;
    private final CompositeDisposable disposables;

    public CoroutineScope getScope() {
        return this.scope;
    }

    public CompositeDisposable getDisposables() {
        return this.disposables;
    }

    @Override
    public void destroy() {
        CoroutineScopeKt.cancel(this.getScope(), null);
        this.getDisposables().dispose();
    }

    public ComponentScope() {
        this.scope = CoroutineScopeKt.MainScope();
        this.disposables = new CompositeDisposable();
    }
}

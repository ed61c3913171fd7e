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
        CoroutineScopeKt.cancel$default(this.getScope(), null, 1, null);
        this.getDisposables().dispose();
    }

    public ComponentScope() {
        this.scope = CoroutineScopeKt.cUX();
        this.disposables = new CompositeDisposable();
    }
}

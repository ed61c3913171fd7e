/*
 * Owns a main-dispatcher coroutine scope and an RxJava disposable container, and destroy() tears
 * both down together so launched coroutines and added subscriptions stop at once.
 */
package com.jaldeno.support.architecture.mvvm1;

import io.reactivex.disposables.CompositeDisposable;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

public class DisposableScope implements Destroyable {
    private final CoroutineScope scope = CoroutineScopeKt.MainScope();
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void destroy() {
        // A null cause cancels with the default cancellation exception; the scope's job stays
        // cancelled afterwards.
        CoroutineScopeKt.cancel(scope, (java.util.concurrent.CancellationException) null);
        disposables.dispose();
    }

    public final CompositeDisposable getDisposables() {
        return disposables;
    }

    public final CoroutineScope getScope() {
        return scope;
    }

}

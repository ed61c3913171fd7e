/*
 * Base ViewModel that keeps a private RxJava disposable container and, when cleared, disposes it
 * and then runs destroy() if the subclass also implements Destroyable.
 */
package com.jaldeno.support.architecture.mvvm1;

import androidx.lifecycle.ViewModel;

public abstract class DisposableViewModel extends ViewModel {
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.dispose();
        if (this instanceof Destroyable) {
            ((Destroyable) this).destroy();
        }
    }
}

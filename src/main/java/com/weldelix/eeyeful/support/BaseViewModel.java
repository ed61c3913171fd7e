/*
 * ViewModel base that owns a CompositeDisposable and disposes it in onCleared, ending
 * subscriptions added to it.
 */
package com.weldelix.eeyeful.support;

import androidx.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;

public class BaseViewModel extends ViewModel {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public final CompositeDisposable getDisposables() {
        return this.disposables;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        this.disposables.dispose();
    }

}

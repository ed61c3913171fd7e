/*
 * ViewModel base that owns one CompositeDisposable; subscriptions added through getDisposables are
 * disposed when the ViewModel is cleared.
 */
package com.weldelix.gallery.eeyeful;

import androidx.lifecycle.ViewModel;
import io.reactivex.disposables.CompositeDisposable;

public class EeyefulViewModel extends ViewModel {

    private final CompositeDisposable disposables = new CompositeDisposable();

    public EeyefulViewModel() {
        super();
    }

    public final CompositeDisposable getDisposables() {
        return this.disposables;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Any disposable added after this point is disposed immediately rather than kept.
        disposables.dispose();
    }
}

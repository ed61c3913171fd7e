package com.jaldeno.support.architecture.mvvm1;

import adxcore.lifecycle.ad;

public abstract class DisposableViewModel extends ad {
    private final io.rxcore.b.a_2 disposables = new io.rxcore.b.a_2();

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.dispose();
        // Runs after the view model's own disposables are released, for subclasses that also
        // implement Destroyable.
        if (this instanceof Destroyable) {
            ((Destroyable) this).destroy();
        }
    }
}

package com.weldelix.gallery.eeyeful;

import adxcore.lifecycle.ad;

public class EeyefulViewModel extends ad {

    private final io.rxcore.b.a_2 disposables = new io.rxcore.b.a_2();

    public EeyefulViewModel() {
        super();
    }

    public final io.rxcore.b.a_2 getDisposables() {
        return this.disposables;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Everything added through getDisposables() is disposed here, once, when the view model is
        // cleared.
        disposables.dispose();
    }
}

/*
 * Activity base that owns a CompositeDisposable and disposes it in onDestroy, ending every
 * subscription added to it.
 */
package com.weldelix.eeyeful.support;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;

public class BaseAct extends AppCompatActivity {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public final CompositeDisposable getDisposables() {
        return this.disposables;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.disposables.dispose();
    }
}

/*
 * Passes an activity result to a Single's emitter as its success value, and drops the result if
 * the subscriber has already disposed.
 */
package com.weldelix.eeyeful;

import com.weldelix.eeyeful.activity_result.ActivityResultCallback;
import com.weldelix.eeyeful.activity_result.bean.ActivityResult;

import io.reactivex.SingleEmitter;

class ResultCallback implements ActivityResultCallback {
    private final SingleEmitter observer;

    public ResultCallback(SingleEmitter observer) {
        this.observer = observer;
    }

    @Override
    public void accept(Object result) {
        if (!this.observer.isDisposed()) {
            // The cast throws ClassCastException if anything other than an ActivityResult arrives.
            this.observer.onSuccess((ActivityResult) result);
        }
    }
}

package com.weldelix.eeyeful;

import com.weldelix.eeyeful.activity_result.ActivityResultCallback;
import com.weldelix.eeyeful.activity_result.bean.ActivityResult;

import io.reactivex.SingleEmitter;

class ResultCallback implements ActivityResultCallback {
    private final y observer;

    public ResultCallback(SingleEmitter observer) {
        this.observer = observer;
    }

    @Override
    public void accept(Object result) {
        if (!this.observer.cft()) {
            // The cast throws ClassCastException for any value that is not an ActivityResult.
            this.observer.onSuccess((ActivityResult) result);
        }
    }
}

/*
 * Base subscriber that passes each item to onSuccess and turns any failure into a single error
 * string for onError(String), disposing itself on completion or error.
 */
package com.taltalia.myeditor.apicore;

import io.reactivex.subscribers.DisposableSubscriber;
import retrofit2.HttpException;

import java.io.IOException;

abstract class CallbackSubscriber<T> extends DisposableSubscriber<T> {
    abstract void onError(String error);

    abstract void onSuccess(T t);

    CallbackSubscriber() {
    }

    public void onComplete() {
        if (!isDisposed()) {
            dispose();
        }
    }

    public void onError(Throwable th) {
        if (th == null) {
            onError(ErrorJsonFactory.buildErrorJson("No Error Msg"));
            return;
        }
        // For an HTTP error the server's error body text is passed on; if reading it fails, the
        // message of the read exception is used instead.
        if (th instanceof HttpException) {
            HttpException httpException = (HttpException) th;
            retrofit2.Response<?> response = httpException.response();
            try {
                onError(response.errorBody().string());
            } catch (IOException e) {
                e.printStackTrace();
                onError(e.getMessage());
            }
        } else {
            // getMessage may return null, and that null is passed on unchanged.
            onError(th.getMessage());
        }
        if (!isDisposed()) {
            dispose();
        }
    }

    public void onNext(T t) {
        onSuccess(t);
    }

    public void onStart() {
        super.onStart();
    }
}

package com.taltalia.myeditor.apicore;

import retrofit2.HttpException;

import java.io.IOException;

/**
 * Turns stream events into onSuccess and onError(String).
 */
abstract class CallbackSubscriber<T> extends io.rxcore.l.a_2<T> {
    abstract void onError(String str);

    abstract void onSuccess(T t);

    CallbackSubscriber() {
    }

    public void onComplete() {
        if (!cft()) {
            dispose();
        }
    }

    /**
     * A null throwable yields the -2017 JSON. An HTTP error passes its response body text, and a
     * failed read passes the IO message. Any other error passes getMessage, which may be null.
     */
    public void onError(Throwable th) {
        if (th == null) {
            onError(ErrorJsonFactory.buildErrorJson("No Error Msg"));
            return;
        }
        if (th instanceof HttpException) {
            HttpException httpException = (HttpException) th;
            peltevo.l<?> response = httpException.ddJ();
            try {
                onError(response.ddT().string());
            } catch (IOException e) {
                e.printStackTrace();
                onError(e.getMessage());
            }
        } else {
            onError(th.getMessage());
        }
        if (!cft()) {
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

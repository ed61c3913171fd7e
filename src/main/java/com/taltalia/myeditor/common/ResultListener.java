package com.taltalia.myeditor.common;

/**
 * Outcome of an asynchronous step: onSuccess with a result, or onError with the failure.
 */
public interface ResultListener<T> {

    void onSuccess(T result);

    void onError(Throwable error);
}

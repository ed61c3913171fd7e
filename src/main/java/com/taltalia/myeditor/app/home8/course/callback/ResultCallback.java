/*
 * Callback that reports either an error message or a result of type T.
 */
package com.taltalia.myeditor.app.home8.course.callback;

public interface ResultCallback<T> {
    void onFailure(String errMsg);

    void onSuccess(T t);
}

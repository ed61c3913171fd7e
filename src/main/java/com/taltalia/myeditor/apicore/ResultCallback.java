/*
 * Callback base whose onError does nothing by default, so only onSuccess has to be written.
 */
package com.taltalia.myeditor.apicore;

public abstract class ResultCallback<T> {
    public abstract void onSuccess(T t);

    public void onError(String error) {
    }
}

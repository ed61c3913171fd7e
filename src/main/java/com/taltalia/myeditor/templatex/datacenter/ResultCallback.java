/*
 * Async load callback: a result with its Cache or Http origin, or an error code and message.
 */
package com.taltalia.myeditor.templatex.datacenter;

public interface ResultCallback<V> {
    void onSuccess(LoadOrigin origin, V result);

    enum LoadOrigin {
        Cache,
        Http
    }

    void onError(int code, String message);
}

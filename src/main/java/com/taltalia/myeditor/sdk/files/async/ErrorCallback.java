/*
 * Single-method callback that receives the Throwable from a failed operation.
 */
package com.taltalia.myeditor.sdk.files.async;

public interface ErrorCallback {
    void onError(Throwable e);
}

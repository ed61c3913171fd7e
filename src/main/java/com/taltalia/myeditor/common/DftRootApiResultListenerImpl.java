/*
 * No-op RootApiResultListener: both success callbacks and the error callback ignore their
 * arguments and return at once.
 */
package com.taltalia.myeditor.common;

public class DftRootApiResultListenerImpl implements RootApiResultListener {
    @Override
    public void onSuccess(Object success) {

    }

    @Override
    public void onSuccess(Boolean isSuccess, Object data) {

    }

    @Override
    public void onError(Throwable throwable) {

    }
}

package com.taltalia.myeditor.common;

/**
 * Result of a root API request: success with a value, success flag with data, or an error.
 */
public interface RootApiResultListener {

    void onSuccess(Object success);

    void onSuccess(Boolean isSuccess, Object data);

    void onError(Throwable throwable);
}

/*
 * Callback for a connect attempt: a rejected token, success with an id, or an ErrorCode.
 */
package com.jaldeno.imapi;

import com.jaldeno.imapi.model.ErrorCode;

/**
 * 连接状态监听
 */
public interface XYIMConnectCallback {

    void onTokenIncorrect();

    void onSuccess(String id);

    void onError(ErrorCode error);
}

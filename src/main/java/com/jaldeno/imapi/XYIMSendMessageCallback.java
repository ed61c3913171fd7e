/*
 * Callback that follows one sent message through attach, progress, success, error or cancel, with
 * each call carrying the message.
 */
package com.jaldeno.imapi;

import com.jaldeno.imapi.message.XYMessage;
import com.jaldeno.imapi.model.ErrorCode;

/**
 * 信息发送回调
 */
public interface XYIMSendMessageCallback {
    void onAttached(XYMessage content);

    void onSuccess(XYMessage content);

    void onProgress(XYMessage content, int progress);

    void onError(XYMessage message, ErrorCode errorCode);

    void onCanceled(XYMessage message);
}

/*
 * Generic callback that delivers a typed result or an ErrorCode.
 */
package com.jaldeno.imapi;

import com.jaldeno.imapi.model.ErrorCode;

/**
 * 信息获取结果回调
 */
public interface XYIMResultCallback<T> {
    void onSuccess(T t);

    void onError(ErrorCode error);
}

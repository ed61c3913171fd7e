/*
 * Callback for an operation with no result: success or an ErrorCode.
 */
package com.jaldeno.imapi;

import com.jaldeno.imapi.model.ErrorCode;

public interface XYOperationCallback {
    void onSuccess();

    void onError(ErrorCode error);
}

/*
 * Declares a callback taking a request's result codes, account type and data, returning a boolean.
 */
package com.weldelix.mediasourcelib.callback;

public interface ActivityResultHandler {
    boolean handleResult(int requestCode, int errCode, int extErrCode, int accountType, Object data, ActivityResultHandler container);
}

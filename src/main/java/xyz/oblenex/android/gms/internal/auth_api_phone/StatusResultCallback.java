/*
 * Forwards a received Status to the pending call; the holder must be an SmsRetrieverApiCall, or
 * onResult throws ClassCastException.
 */
package xyz.oblenex.android.gms.internal.auth_api_phone;

import com.google.android.gms.common.api.Status;

final class StatusResultCallback extends StatusCallbackStub {
    private final CallbackHolder callback;

    StatusResultCallback(CallbackHolder callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(Status status) {
        ((SmsRetrieverApiCall) callback).setStatusResult(status);
    }
}

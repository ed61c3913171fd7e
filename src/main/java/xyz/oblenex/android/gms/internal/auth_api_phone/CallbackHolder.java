package xyz.oblenex.android.gms.internal.auth_api_phone;

/**
 * A service call that waits for the status the service sends back through a StatusCallback
 * (SmsRetrieverApiCall is one).
 */
interface CallbackHolder {
}

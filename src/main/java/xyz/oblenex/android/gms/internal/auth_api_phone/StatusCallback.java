/*
 * Callback interface through which a Status is delivered; StatusResultCallback forwards it to the
 * waiting SmsRetrieverApiCall.
 */
package xyz.oblenex.android.gms.internal.auth_api_phone;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public interface StatusCallback extends IInterface {
    void onResult(Status status) throws RemoteException;
}

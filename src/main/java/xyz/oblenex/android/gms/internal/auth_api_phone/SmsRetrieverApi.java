/*
 * Remote interface whose single call hands a StatusCallback to the service to start SMS retrieval;
 * SmsRetrieverApiProxy implements it over Binder.
 */
package xyz.oblenex.android.gms.internal.auth_api_phone;

import android.os.IInterface;
import android.os.RemoteException;

public interface SmsRetrieverApi extends IInterface {
    void startSmsRetriever(StatusCallback callback) throws RemoteException;
}

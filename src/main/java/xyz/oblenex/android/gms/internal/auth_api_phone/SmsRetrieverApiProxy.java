/*
 * Binder proxy for SmsRetrieverApi that sends startSmsRetriever as a parcel holding the interface
 * token followed by the callback.
 */
package xyz.oblenex.android.gms.internal.auth_api_phone;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class SmsRetrieverApiProxy extends ServiceProxy implements SmsRetrieverApi {
    SmsRetrieverApiProxy(IBinder binder) {
        super(binder, "com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService");
    }

    @Override
    public final void startSmsRetriever(StatusCallback callback) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        ParcelWriter.write(parcel, callback);
        // Transaction code 1 is the code this proxy uses for startSmsRetriever; the helper
        // recycles the parcel.
        transactAndReadExceptionReturnVoid(1, parcel);
    }
}

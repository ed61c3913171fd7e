/*
 * Client-side Binder proxy base: a subclass gets a Parcel stamped with the descriptor, writes its
 * arguments, then passes it with a transaction code to the transact helper, which recycles both
 * parcels.
 */
package xyz.oblenex.android.gms.internal.auth_api_phone;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class ServiceProxy implements IInterface {
    private final IBinder binder;

    private final String descriptor;

    protected ServiceProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    protected final Parcel obtainAndWriteInterfaceToken() {
        Parcel parcel = Parcel.obtain();
        // The receiving stub checks this token before reading any argument.
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    // Sends the given transaction code.
    protected final void transactAndReadExceptionReturnVoid(int code, Parcel parcel) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 makes this a blocking two-way call, so the reply is filled before
            // readException rethrows any exception the remote side wrote.
            binder.transact(code, parcel, reply, 0);
            reply.readException();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }
}

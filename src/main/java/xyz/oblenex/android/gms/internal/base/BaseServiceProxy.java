package xyz.oblenex.android.gms.internal.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BaseServiceProxy implements IInterface {
    private final IBinder binder;

    private final String descriptor;

    protected BaseServiceProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    protected final Parcel obtainAndWriteInterfaceToken() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    // Sends the given transaction code; the caller recycles the returned reply.
    protected final Parcel transactForReply(int code, Parcel parcel) throws RemoteException {
        // On success the reply is returned unread past the exception header; the caller reads
        // results from it.
        Parcel reply = Parcel.obtain();

        try {
            binder.transact(code, parcel, reply, 0);
            reply.readException();
        } catch (RuntimeException exception) {
            reply.recycle();

            throw exception;
        } finally {
            // The request parcel is recycled on every path, so callers must not touch it after
            // this call.
            parcel.recycle();
        }
        return reply;
    }

    /**
     * Like the other two, this passes the given code through; both parcels are always recycled.
     */
    protected final void transactVoid(int code, Parcel parcel) throws RemoteException {
        Parcel reply = Parcel.obtain();

        try {
            binder.transact(code, parcel, reply, 0);
            reply.readException();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    // Sends the given transaction code as a one-way call.
    protected final void transactOneway(int code, Parcel parcel) throws RemoteException {
        try {
            // No reply parcel exists, so remote exceptions cannot be read back to the caller.
            binder.transact(code, parcel, null, 1);
        } finally {
            parcel.recycle();
        }
    }
}

/*
 * Binder stub base: onTransact passes system codes to Binder and rejects descriptor mismatches,
 * then calls dispatchTransaction, whose default returns false so unknown codes stay unhandled.
 */
package xyz.oblenex.android.gms.internal.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BaseServiceStub extends Binder implements IInterface {
    private static BaseServiceHandle registry;

    protected BaseServiceStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled;
        // 0xffffff is the top of the user code range; larger codes such as interface queries
        // belong to Binder itself.
        if (code > 0xffffff) {
            handled = super.onTransact(code, data, reply, flags);
        } else {
            // Throws SecurityException when the token names another interface, before any subclass
            // reads the data.
            data.enforceInterface(getInterfaceDescriptor());
            handled = false;
        }
        if (handled) return true;
        return dispatchTransaction(code, data, reply, flags);
    }

    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }
}

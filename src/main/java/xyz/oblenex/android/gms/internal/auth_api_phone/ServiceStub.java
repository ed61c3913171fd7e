/*
 * Server-side Binder base that takes calls for one descriptor and passes them to
 * dispatchTransaction, which subclasses override; the default returns false, reporting the code as
 * unhandled.
 */
package xyz.oblenex.android.gms.internal.auth_api_phone;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class ServiceStub extends Binder implements IInterface {
    private static ServiceHandle handle;

    protected ServiceStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled;
        // Codes above 0xffffff, the last user call code, are Binder's own system transactions and
        // go to the base class.
        if (code > 0xffffff) {
            handled = super.onTransact(code, data, reply, flags);
        } else {
            // Throws SecurityException when the parcel's interface token does not match this
            // descriptor.
            data.enforceInterface(getInterfaceDescriptor());
            handled = false;
        }
        if (handled) return true;
        return dispatchTransaction(code, data, reply, flags);
    }
}

/*
 * Binder base that attaches itself under the descriptor given to its constructor and acts as its
 * own binder. In onTransact, codes above 16777215 go to Binder's own handling. Lower codes must
 * carry a matching interface token, which enforceInterface checks and throws on otherwise. Any
 * call not already handled ends in zza, which subclasses override and which returns false here.
 */
package xyz.oblenex.android.gms.internal.measurement;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zzc extends Binder implements IInterface {
    private static zze zza;

    protected zzc(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean result;
        // Codes above the user-defined range are left to Binder itself
        if (code > 16777215) {
            result = super.onTransact(code, data, reply, flags);
        } else {
            data.enforceInterface(getInterfaceDescriptor());
            result = false;
        }
        if (result) {
            return true;
        }
        return zza(code, data, reply, flags);
    }

    protected boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }
}

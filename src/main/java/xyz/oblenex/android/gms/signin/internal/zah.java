/*
 * Client-side proxy for the sign-in service. Each method takes a parcel from the inherited zaa(),
 * writes its arguments in a fixed order, and sends it through zac under a transaction code: 7, 12
 * or 9. The receiver must read the arguments in that same order.
 */
package xyz.oblenex.android.gms.signin.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.IAccountAccessor;

public final class zah extends com.google.android.gms.internal.base.zaa implements zae {
    /**
     * Package-private constructor, so instances are created only inside this package around an
     * existing IBinder.
     */
    zah(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }

    @Override
    public final void zaa(int value) throws RemoteException {
        Parcel parcel = zaa();
        parcel.writeInt(value);
        zac(7, parcel);
    }

    @Override
    public final void zaa(zak request, zac callbacks) throws RemoteException {
        Parcel parcel = zaa();
        // The request is written before the callbacks. Swapping the two writes would misalign what
        // the service reads.
        com.google.android.gms.internal.base.zac.zac(parcel, request);
        com.google.android.gms.internal.base.zac.zad(parcel, callbacks);
        zac(12, parcel);
    }

    @Override
    public final void zaa(IAccountAccessor iAccountAccessor, int value, boolean flag) throws RemoteException {
        Parcel parcel = zaa();
        com.google.android.gms.internal.base.zac.zad(parcel, iAccountAccessor);
        parcel.writeInt(value);
        com.google.android.gms.internal.base.zac.zaa(parcel, flag);
        zac(9, parcel);
    }
}

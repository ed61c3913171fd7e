/*
 * Binder interface with three calls to the sign-in service. zah implements each call by writing
 * its arguments into a parcel and sending a transaction.
 */
package xyz.oblenex.android.gms.signin.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.internal.IAccountAccessor;

public interface zae extends IInterface {
    void zaa(IAccountAccessor iAccountAccessor, int value, boolean flag) throws RemoteException;

    void zaa(zak SignInRequest, zac callbacks) throws RemoteException;

    void zaa(int value) throws RemoteException;
}

package xyz.oblenex.android.gms.signin.internal;

import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

/**
 * Every callback is a no-op, so a subclass overrides only what it needs. Only zaa(zam) is
 * non-final and can be overridden.
 */
public class zad extends zaf {
    @Override
    public final void zaa(ConnectionResult connectionResult, zab resolveAccountResponse) throws RemoteException {
    }

    @Override
    public final void zaa(Status status) throws RemoteException {
    }

    @Override
    public final void zaa(Status status, GoogleSignInAccount googleSignInAccount) throws RemoteException {
    }

    @Override
    public final void zaa(zag checkServiceResponse) throws RemoteException {
    }

    @Override
    public void zaa(zam response) throws RemoteException {
    }

    @Override
    public final void zab(Status status) throws RemoteException {
    }
}

/*
 * Callback implementation whose six methods all do nothing, so any transaction that zaf routes
 * here is answered and then dropped. Five methods are final, so a subclass can only override the
 * one that takes a zak response.
 */
package xyz.oblenex.android.gms.signin.internal;

import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zag;

public class zad extends zaf {
    @Override
    public final void zaa(ConnectionResult connectionResult, com.google.android.gms.signin.internal.zaa resolveAccountResponse) throws RemoteException {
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

    /**
     * This is the only method not marked final, so it is where a subclass handles a result.
     */
    @Override
    public void zaa(com.google.android.gms.signin.internal.zak response) throws RemoteException {
    }

    @Override
    public final void zab(Status status) throws RemoteException {
    }
}

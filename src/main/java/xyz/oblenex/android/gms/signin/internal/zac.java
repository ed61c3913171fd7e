/*
 * Callback interface with six methods, each of which may throw RemoteException. zaf implements it
 * by turning incoming binder transactions into calls on these methods, and zad gives every method
 * an empty body.
 */
package xyz.oblenex.android.gms.signin.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zag;

public interface zac extends IInterface {
    void zaa(Status status) throws RemoteException;

    void zaa(zag checkServiceResponse) throws RemoteException;

    void zab(Status status) throws RemoteException;

    /**
     * Called for transaction code 3, with the connection result read from the parcel before the
     * response.
     */
    void zaa(ConnectionResult connectionResult, com.google.android.gms.signin.internal.zaa resolveAccountResponse) throws RemoteException;

    void zaa(Status status, GoogleSignInAccount googleSignInAccount) throws RemoteException;

    void zaa(com.google.android.gms.signin.internal.zak response) throws RemoteException;
}

/*
 * Receives binder transactions under the callbacks descriptor string and turns each one into a
 * call on the zac methods. The transaction code picks the method. The arguments are read from the
 * parcel with the matching CREATORs, in the order the sender wrote them. Subclasses such as zad
 * supply the method bodies.
 */
package xyz.oblenex.android.gms.signin.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zag;

public abstract class zaf extends com.google.android.gms.internal.base.zab implements zac {
    public zaf() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    // Dispatches incoming binder transactions to the callback methods.
    @Override
    protected final boolean zaa(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 3:
                // Java evaluates arguments left to right, so the connection result must come
                // before the response in the parcel.
                zaa(com.google.android.gms.internal.base.zac.zab(data, ConnectionResult.CREATOR),
                        com.google.android.gms.internal.base.zac.zab(data, com.google.android.gms.signin.internal.zaa.CREATOR));
                break;
            case 4:
                zaa(com.google.android.gms.internal.base.zac.zab(data, Status.CREATOR));
                break;
            case 6:
                zab(com.google.android.gms.internal.base.zac.zab(data, Status.CREATOR));
                break;
            case 7:
                zaa(com.google.android.gms.internal.base.zac.zab(data, Status.CREATOR),
                        com.google.android.gms.internal.base.zac.zab(data, GoogleSignInAccount.CREATOR));
                break;
            case 8:
                zaa(com.google.android.gms.internal.base.zac.zab(data, com.google.android.gms.signin.internal.zak.CREATOR));
                break;
            case 9:
                zaa(com.google.android.gms.internal.base.zac.zab(data, zag.CREATOR));
                break;
            default:
                // No callback runs for unlisted codes, including 1, 2 and 5, and nothing is
                // written to the reply.
                return false;
        }
        // Reached only when the callback returns without throwing, and it marks the reply as
        // successful.
        reply.writeNoException();
        return true;
    }
}

/*
 * Connection callbacks for the owner. On connect, a new zaak wrapping the owner is handed to the
 * owner's zak. The owner's lock is taken for this only when the settings' zae() is true. On
 * failure, a check on the result chooses between restarting through zag() then zae(), or passing
 * the result on, all under the lock.
 */
package xyz.oblenex.android.gms.common.api.internal;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.Preconditions;

final class zaam implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    private final zaaf zaa;

    zaam(zaaf owner) {
        this.zaa = owner;
    }

    @Override
    public final void onConnected(Bundle bundle) {
        // checkNotNull throws a NullPointerException if zar is null.
        if (((ClientSettings) Preconditions.checkNotNull(this.zaa.zar)).zae()) {
            this.zaa.zab.lock();
            try {
                // Under the lock a null zak is skipped quietly, while the unlocked branch below
                // throws instead.
                if (this.zaa.zak == null) {
                    return;
                }
                this.zaa.zak.zaa(new zaak(this.zaa));
            } finally {
                this.zaa.zab.unlock();
            }
        } else {
            ((xyz.oblenex.android.gms.signin.zad) Preconditions.checkNotNull(this.zaa.zak))
                    .zaa(new zaak(this.zaa));
        }
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        this.zaa.zab.lock();
        try {
            if (zaaf.access$17700(this.zaa, connectionResult)) {
                this.zaa.zag();
                this.zaa.zae();
            } else {
                zaaf.access$7000(this.zaa, connectionResult);
            }
        } finally {
            this.zaa.zab.unlock();
        }
    }

    @Override
    public final void onConnectionSuspended(int cause) {

    }
}

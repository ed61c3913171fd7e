/*
 * Adapts the owner to the zai interface by reporting its connection state.
 */
package xyz.oblenex.android.gms.common.api.internal;

import android.os.Bundle;

final class zaaq implements com.google.android.gms.common.internal.zai {
    private final zaar zaa;

    zaaq(zaar owner) {
        this.zaa = owner;
    }

    @Override
    public final boolean isConnected() {
        return zaa.isConnected();
    }

    @Override
    public final Bundle getConnectionHint() {
        // No connection hint is offered, so callers always get null.
        return null;
    }
}

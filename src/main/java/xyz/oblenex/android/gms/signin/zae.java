/*
 * Options type that the zab builder casts to. Because equals and hashCode throw, an instance must
 * never be compared or stored in a hash-based collection.
 */
package xyz.oblenex.android.gms.signin;

import android.os.Bundle;

import com.google.android.gms.common.api.Api;

// None of these members is supported; each one throws.
public final class zae implements Api.ApiOptions.HasOptions {
    public static Bundle zaa() {
        throw new NoSuchMethodError();
    }

    @Override
    public final boolean equals(Object obj) {
        throw new NoSuchMethodError();
    }

    @Override
    public final int hashCode() {
        throw new NoSuchMethodError();
    }
}

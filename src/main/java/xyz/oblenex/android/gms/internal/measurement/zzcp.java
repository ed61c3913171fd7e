package xyz.oblenex.android.gms.internal.measurement;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The cached Gservices settings of the measurement code. zze is raised when the settings change
 * (zzco, the content observer on the settings), so the cache is read again on next use.
 */
final class zzcp {

    static final AtomicBoolean zze = new AtomicBoolean();

    private zzcp() {
    }
}

/*
 * Sets the shared flag zzcp.zze to true on each content change; super gets null rather than the
 * handler.
 */
package xyz.oblenex.android.gms.internal.measurement;

import android.database.ContentObserver;
import android.os.Handler;

final class zzco extends ContentObserver {
    zzco(Handler handler) {
        super(null);
    }

    @Override
    public final void onChange(boolean selfChange) {
        zzcp.zze.set(true);
    }
}

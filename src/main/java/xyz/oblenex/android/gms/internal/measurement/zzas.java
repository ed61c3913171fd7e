/*
 * Thread factory that delegates creation to the JDK default factory, then renames every thread it
 * returns to one fixed name.
 */
package xyz.oblenex.android.gms.internal.measurement;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

final class zzas implements ThreadFactory {
    private ThreadFactory zza = Executors.defaultThreadFactory();

    zzas(zzag service) {
    }

    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = this.zza.newThread(r);
        thread.setName("ScionFrontendApi");
        return thread;
    }
}

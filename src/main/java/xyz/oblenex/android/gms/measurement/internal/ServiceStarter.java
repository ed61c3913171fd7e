package xyz.oblenex.android.gms.measurement.internal;

import android.content.Context;
import android.content.Intent;

/**
 * Internal helper interface used to start the measurement service.
 *
 *
 */
public interface ServiceStarter {
    /**
     * Start the specified service.
     *
     * @param context the context used to start the service.
     * @param intent the intent used to start the service.
     */
     void doStartService(Context context, Intent intent);
}
